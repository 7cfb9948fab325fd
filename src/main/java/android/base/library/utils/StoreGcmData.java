/*
 * Static accessors over one private SharedPreferences file, opened again through getPreferences on
 * every call. Setters use apply, so the disk write happens in the background while later reads in
 * the same process already see the new value.
 */
package android.base.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

// GCM state kept in the preferences: registration done, token waiting to be sent, notifications switch.
public class StoreGcmData {

    /**
     * Name of the preferences file; renaming it or any key below makes values stored under the old
     * name unreachable.
     */
    private static final String PREFERENCES = "gcmData";
    private static final String KEY_REGISTRATION_COMPLETE = "registrationComplete";
    private static final String KEY_TOKEN_SEND = "gcmTokenSend";
    private static final String KEY_TOKEN = "gcmToken";
    private static final String KEY_NOTIFICATION_ENABLED = "notificationEnabled";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isRegistrationComplete(Context context) {
        // False until setRegistrationComplete stores true.
        return getPreferences(context).getBoolean(KEY_REGISTRATION_COMPLETE, false);
    }

    public static void setRegistrationComplete(Context context, boolean complete) {
        getPreferences(context).edit().putBoolean(KEY_REGISTRATION_COMPLETE, complete).apply();
    }

    public static void setGcmTokenSend(Context context, boolean send) {
        getPreferences(context).edit().putBoolean(KEY_TOKEN_SEND, send).apply();
    }

    // token whose sending to the server failed, null when none waits
    public static String getGcmToken(Context context) {
        return getPreferences(context).getString(KEY_TOKEN, null);
    }

    public static void setGcmToken(Context context, String token) {
        getPreferences(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static boolean isNotificationEnabled(Context context) {
        // Defaults to true, so notifications count as on until they are switched off.
        return getPreferences(context).getBoolean(KEY_NOTIFICATION_ENABLED, true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(KEY_NOTIFICATION_ENABLED, enabled).apply();
    }
}
