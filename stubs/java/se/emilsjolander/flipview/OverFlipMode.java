// Stand-in for android-flipview's OverFlipMode (library not served).
package se.emilsjolander.flipview;

public enum OverFlipMode {
    RUBBER_BAND
}
