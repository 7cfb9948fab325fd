/*
 * Integer codes for the three sign-in methods named by the constants.
 */
package co.renrinex.genie.android.helpers;

public class LoginTypes {
    public static final int GOOGLE_PLUS = 1;
    public static final int FACEBOOK = 2;
    public static final int EMAIL = 3;
}
