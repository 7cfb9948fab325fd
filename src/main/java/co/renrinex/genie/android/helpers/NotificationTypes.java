/*
 * Integer notification type codes from 1 to 4, where 4 marks ticket notifications.
 */
package co.renrinex.genie.android.helpers;

public class NotificationTypes {
    public static final int TYPE_GENIE = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_EVENT = 3;
    public static final int TYPE_TICKET = 4;
}
