/*
 * Failure kinds LocationUtil passes to onLocationError, from permission to connection to location.
 */
package android.base.library.location;

public enum LocationError {
    PERMISSION_DENIED,
    CONNECTION_SUSPENDED,
    CONNECTION_FAILED,
    LOCATION_FAILED
}
