/*
 * Chooses the notification sound for the base builder: the ticket sound when built with isTicket
 * true, otherwise the default notification sound.
 */
package co.renrinex.genie.android.gcm;

import android.content.Context;
import android.net.Uri;

import co.renrinex.genie.android.R;

public class NotificationBuilder extends android.base.library.utils.NotificationBuilder {

    private boolean isTicket;

    public NotificationBuilder(Context context, boolean isTicket) {
        super(context);
        this.isTicket = isTicket;
    }

    @Override
    protected Uri getNotificationSound() {
        // Builds an android.resource URI from the package name and the raw resource ID.
        return isTicket ? Uri.parse("android.resource://co.renrinex.genie.android/" + R.raw.notification_ticket) : Uri.parse("android.resource://co.renrinex.genie.android/" + R.raw.notification);
    }
}
