/*
 * Integer codes marking a contact entry as mobile, phone, web or email.
 */
package co.renrinex.genie.android.helpers;

public class ContactTypes {
    public static final int MOBILE = 1;
    public static final int PHONE = 2;
    public static final int WEB = 3;
    public static final int EMAIL = 4;
}
