/*
 * Reads and writes app state in the default SharedPreferences: the last known location, a
 * personalization flag and the signed-in user's profile. Writers use apply(), so changes are
 * visible in memory at once and reach disk asynchronously. Readers fill in fixed defaults for
 * absent keys, so a fresh install yields a null last location and an empty user profile.
 */
package co.renrinex.genie.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import co.renrinex.genie.android.helpers.GenderTypes;
import co.renrinex.genie.android.helpers.LoginTypes;
import co.renrinex.genie.android.models.UserInfo;

public class StoreUtils {

    /**
     * These keys are shared by the writers and readers below; renaming one orphans any value
     * already saved under the old key.
     */
    private static final String LOCATION_LAST_LAT = "locationLastLat";
    private static final String LOCATION_LAST_LNG = "locationLastLng";
    private static final String KEY_PERSONALIZATION = "personalization";

    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_EMAIL = "userEmail";
    private static final String KEY_USER_IMG_URL = "userImgUrl";
    private static final String KEY_USER_COVER_URL = "userCoverUrl";
    private static final String KEY_USER_GENDER = "userGender";
    private static final String KEY_USER_BIRTHDAY = "userBirthday";
    private static final String KEY_USER_ACCESS_TOKEN = "userAccessToken";
    private static final String KEY_USER_LOGIN_TYPE = "userloginType";
    private static final String KEY_USER_LOGGED = "userLogged";
    private static final String KEY_USER_SYNCHRONIZED = "userSynchronized";

    private static final String KEY_HAS_NEW_NOTIFICATION = "hasNewNotification";

    public static void setLocationLast(Context context, Location location) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Coordinates are stored as raw double bits to keep full precision
        defaultPreferences.edit().putLong(LOCATION_LAST_LAT, Double.doubleToRawLongBits(location.getLatitude())).apply();
        // Each coordinate goes through its own editor and apply(), so the two writes are separate
        // commits.
        defaultPreferences.edit().putLong(LOCATION_LAST_LNG, Double.doubleToRawLongBits(location.getLongitude())).apply();
    }

    public static Location getLocationLast(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        Location location = null;
        // A stored 0 means unset; since +0.0 has all-zero bits, a saved latitude or longitude of
        // exactly 0.0 also makes this return null.
        if (defaultPreferences.getLong(LOCATION_LAST_LAT, 0) != 0 && defaultPreferences.getLong(LOCATION_LAST_LNG, 0) != 0) {
            // The provider name is left empty; the returned Location carries only latitude and
            // longitude, with no time or accuracy.
            location = new Location("");
            // longBitsToDouble exactly reverses doubleToRawLongBits, so the value read equals the
            // double that was stored.
            location.setLatitude(Double.longBitsToDouble(defaultPreferences.getLong(LOCATION_LAST_LAT, 0)));
            location.setLongitude(Double.longBitsToDouble(defaultPreferences.getLong(LOCATION_LAST_LNG, 0)));
        }
        return location;
    }

    /**
     * Builds a new Location with fixed coordinates on each call, independent of anything stored in
     * preferences.
     */
    public static Location getDefaultLocation(Context context) {
        Location location = new Location("");
        location.setLatitude(44.12224);
        location.setLongitude(17.1224);
        return location;
    }

    /**
     * False until setPersonalized has run once; no method here sets the flag back to false.
     */
    public static boolean isPersonalized(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PERSONALIZATION, false);
    }

    public static void setPersonalized(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(KEY_PERSONALIZATION, true);
        editor.apply();
    }

    /**
     * All eleven fields go into one editor and a single apply(), so the stored profile is replaced
     * as a whole.
     */
    public static void storeUserInfo(Context context, UserInfo user) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        editor.putLong(KEY_USER_ID, user.getId());
        editor.putString(KEY_USER_NAME, user.getName());
        editor.putString(KEY_USER_EMAIL, user.getEmail());
        editor.putString(KEY_USER_IMG_URL, user.getImgUrl());
        // A null cover URL is stored as an empty string, so getUserInfo then returns "" for it
        // rather than null.
        editor.putString(KEY_USER_COVER_URL, user.getCoverUrl() == null ? "" : user.getCoverUrl());
        editor.putInt(KEY_USER_GENDER, user.getGender());
        editor.putString(KEY_USER_BIRTHDAY, user.getBirthday());
        editor.putString(KEY_USER_ACCESS_TOKEN, user.getAccessToken());
        editor.putInt(KEY_USER_LOGIN_TYPE, user.getLoginType());
        editor.putBoolean(KEY_USER_LOGGED, user.isLogged());
        editor.putBoolean(KEY_USER_SYNCHRONIZED, user.isSynchronizedData());

        editor.apply();
    }

    /**
     * Returns a new UserInfo, never null; with nothing stored it has id 0, null strings, gender
     * GenderTypes.NOT_DEFINED, login type LoginTypes.GOOGLE_PLUS, and both flags false.
     */
    public static UserInfo getUserInfo(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        UserInfo user = new UserInfo();
        user.setId(defaultPreferences.getLong(KEY_USER_ID, 0));
        user.setName(defaultPreferences.getString(KEY_USER_NAME, null));
        user.setEmail(defaultPreferences.getString(KEY_USER_EMAIL, null));
        user.setImgUrl(defaultPreferences.getString(KEY_USER_IMG_URL, null));
        user.setCoverUrl(defaultPreferences.getString(KEY_USER_COVER_URL, null));
        user.setGender(defaultPreferences.getInt(KEY_USER_GENDER, GenderTypes.NOT_DEFINED));
        user.setBirthday(defaultPreferences.getString(KEY_USER_BIRTHDAY, null));
        user.setAccessToken(defaultPreferences.getString(KEY_USER_ACCESS_TOKEN, null));
        user.setLoginType(defaultPreferences.getInt(KEY_USER_LOGIN_TYPE, LoginTypes.GOOGLE_PLUS));
        user.setLogged(defaultPreferences.getBoolean(KEY_USER_LOGGED, false));
        user.setSynchronizedData(defaultPreferences.getBoolean(KEY_USER_SYNCHRONIZED, false));

        return user;
    }
}
