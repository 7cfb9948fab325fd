/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package co.renrinex.genie.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "co.renrinex.genie.android.permission.C2D_MESSAGE";
    }
}
