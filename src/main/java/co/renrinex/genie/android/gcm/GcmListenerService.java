/*
 * Turns each incoming push message into a notification that opens the splash screen. It uses the
 * ticket sound when the payload marks the message as a ticket.
 */
package co.renrinex.genie.android.gcm;

import android.content.Intent;
import android.os.Bundle;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.home.ActivitySplash;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    protected static final String KEY_MESSAGE = "message";
    protected static final String KEY_TICKET = "ticket";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        // A missing key, or any value other than a case-insensitive "true", yields false, so
        // ordinary messages get the default sound.
        final boolean isTicket = data.containsKey(KEY_TICKET) ? Boolean.parseBoolean(data.getString(KEY_TICKET)) : false;
        final Intent intent = new Intent(this, ActivitySplash.class);

        new NotificationBuilder(this, isTicket).showNotification(getString(R.string.app_name), data.getString(KEY_MESSAGE), intent);
    }
}
