/*
 * Opens the app info screen from Home's options menu and checks the version it shows and the
 * intents its three contact buttons start. Each started intent is only recorded, so it is read
 * back right after its click and checked by action, data and extras.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;

/** App info: opened from Home's menu; version, dial and e-mail intents. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAppInfoTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void openedFromHomeMenuShowsVersionAndStartsDialAndEmail() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_app_info);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityAppInfo.class.getName(), opened.getComponent().getClassName());

        ActivityAppInfo info = Robolectric.buildActivity(ActivityAppInfo.class, opened).setup().get();
        // The expected version is a fixed string, so a change to the app's version name must be
        // repeated here.
        assertEquals("2.0.5", ((TextView) info.findViewById(R.id.text_version_name)).getText().toString());

        info.findViewById(R.id.button_contact_phone).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number as a tel: URI, so its data string is the scheme
        // followed by the phone string resource.
        assertEquals("tel:" + info.getString(R.string.app_info__contact__phone_value), dial.getDataString());

        info.findViewById(R.id.button_contact_email).performClick();
        Intent email = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // For SENDTO the address is the scheme-specific part of the data URI, the text after the
        // scheme.
        assertEquals(info.getString(R.string.app_info__contact__email_value), email.getData().getSchemeSpecificPart());
        assertEquals(info.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));

        info.findViewById(R.id.button_author_email).performClick();
        // Only the address is checked for the author button.
        assertEquals(info.getString(R.string.app_info__my_email), shadowOf(info).getNextStartedActivity().getData().getSchemeSpecificPart());
    }
}
