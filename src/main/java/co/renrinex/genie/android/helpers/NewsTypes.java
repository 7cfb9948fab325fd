/*
 * Integer codes from 0 to 3 that tell news, location, event and banner items apart.
 */
package co.renrinex.genie.android.helpers;

public class NewsTypes {
    public static final int NEWS = 0;
    public static final int LOCATION = 1;
    public static final int EVENT = 2;
    public static final int BANNER = 3;
}
