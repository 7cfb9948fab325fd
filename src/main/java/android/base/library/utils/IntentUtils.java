/*
 * Builds intents for dialling a number, writing an email and showing a map point; each is only
 * built here, not started.
 */
package android.base.library.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    public static Intent createDialIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static Intent createEmailIntent(String email, String subject, String text) {
        // fromParts encodes the address into a mailto uri, so ACTION_SENDTO resolves only to apps
        // that handle that scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // A null text leaves the body extra out.
        if (text != null)
            intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    // map app showing the point
    public static Intent createLocationIntent(String latitude, String longitude) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
    }
}
