/*
 * Tags each reported fix: LAST_KNOWN comes from getLastLocation, NEW_LOCATION from an update
 * stream.
 */
package android.base.library.location;

public enum LocationType {
    LAST_KNOWN,
    NEW_LOCATION
}
