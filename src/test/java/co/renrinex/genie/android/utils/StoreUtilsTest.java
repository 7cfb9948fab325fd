/*
 * Checks what StoreUtils and ApplicationConfig read after TestBackend.reset. The first test covers
 * the signed-out defaults, then writes a full UserInfo and reads it back field by field. The
 * second test covers the default location, then stores a device location and reads it back exactly
 * after another reset.
 */
package co.renrinex.genie.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.helpers.GenderTypes;
import co.renrinex.genie.android.helpers.LoginTypes;
import co.renrinex.genie.android.models.UserInfo;

/** What the app keeps between runs: the signed-in user and the last location, the default one until there is one. */
@RunWith(RobolectricTestRunner.class)
public class StoreUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void userRoundTripAndSignedOutDefaults() {
        // With nothing stored, the current user is signed out, with id 0, gender NOT_DEFINED,
        // login type GOOGLE_PLUS and no access token.
        UserInfo nobody = ApplicationConfig.getUserInfo();
        assertFalse(nobody.isLogged());
        // Both sides are lists of Objects compared element by element. Ids are written 0L and 7L
        // because Long.equals is false for an Integer.
        assertEquals(Arrays.asList(0L, GenderTypes.NOT_DEFINED, LoginTypes.GOOGLE_PLUS, null), Arrays.<Object>asList(nobody.getId(), nobody.getGender(), nobody.getLoginType(), nobody.getAccessToken()));

        UserInfo user = new UserInfo();
        user.setId(7);
        user.setName("Amra");
        user.setEmail("amra@mail.example");
        user.setImgUrl("https://img/u.jpg");
        user.setGender(GenderTypes.FEMALE);
        user.setBirthday("1990-05-17");
        user.setAccessToken("token-7");
        user.setLoginType(LoginTypes.FACEBOOK);
        user.setLogged(true);
        // The cover URL is left unset and synchronizedData is never set, so their read-back values
        // below are the defaults.
        StoreUtils.storeUserInfo(context, user);

        UserInfo read = StoreUtils.getUserInfo(context);
        // The unset cover URL reads back as "" and synchronizedData as false, while every field
        // that was set round-trips unchanged.
        assertEquals(Arrays.<Object>asList(7L, "Amra", "amra@mail.example", "https://img/u.jpg", "", GenderTypes.FEMALE, "1990-05-17", "token-7", LoginTypes.FACEBOOK, true, false),
                Arrays.<Object>asList(read.getId(), read.getName(), read.getEmail(), read.getImgUrl(), read.getCoverUrl(), read.getGender(),
                        read.getBirthday(), read.getAccessToken(), read.getLoginType(), read.isLogged(), read.isSynchronizedData()));
    }

    @Test
    public void locationRoundTripKeepsFullPrecisionAndDefaultsUntilStored() {
        // With no stored location, the best location falls back to the default coordinates
        // 44.12224, 17.1224.
        assertNull(StoreUtils.getLocationLast(context));
        // A delta of 0 demands exact equality of the doubles, so any rounding in storage would
        // fail.
        assertEquals(44.12224, ApplicationConfig.getBestLocation().getLatitude(), 0);
        assertEquals(17.1224, ApplicationConfig.getBestLocation().getLongitude(), 0);

        Location device = new Location("gps");
        device.setLatitude(44.342123456789);
        // Twelve decimal digits and a negative longitude check that neither digits nor the sign
        // are lost.
        device.setLongitude(-17.269987654321);
        StoreUtils.setLocationLast(context, device);
        // A reset between storing and reading must not drop the location, so the stored value
        // outlives reset.
        TestBackend.reset();

        assertEquals(44.342123456789, ApplicationConfig.getBestLocation().getLatitude(), 0);
        assertEquals(-17.269987654321, ApplicationConfig.getBestLocation().getLongitude(), 0);
    }
}
