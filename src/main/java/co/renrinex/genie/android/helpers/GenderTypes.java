/*
 * Integer gender codes from 0 to 2, where 2 leaves the gender unspecified.
 */
package co.renrinex.genie.android.helpers;

public class GenderTypes {
    public static final int MALE = 0;
    public static final int FEMALE = 1;
    public static final int NOT_DEFINED = 2;
}
