/*
 * Turns each incoming GCM message into a system notification. Subclasses supply the notification
 * title, the message text parsed from the payload and the activity to open. parseBaseData builds
 * the tap intent for that activity and copies the payload's id, title and message strings into its
 * extras under the same keys.
 */
package android.base.library.gcm;

import android.base.library.utils.NotificationBuilder;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * A service that listens to GCM messages and shows them as Android notifications.
 */
public abstract class GcmListenerServiceBase extends GcmListenerService {
    protected abstract String parseMessageText(Bundle data);
    protected abstract String getTitle();
    protected abstract <T> Class getStartActivity();

    protected static final String KEY_MESSAGE = "message";
    protected static final String KEY_ID = "id";
    protected static final String KEY_TITLE = "title";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        NotificationBuilder notificationBuilder = new NotificationBuilder(this);
        String title = getTitle();
        String message = parseMessageText(data);
        Intent intent = parseBaseData(data);
        notificationBuilder.showNotification(title,message,intent);
    }

    /**
     * Can be overridden to add more extras; a key absent from the payload gives a null extra.
     */
    protected Intent parseBaseData(Bundle data){
        Intent intent = new Intent(this, getStartActivity());
        intent.putExtra(KEY_ID,data.getString(KEY_ID));
        intent.putExtra(KEY_TITLE,data.getString(KEY_TITLE));
        intent.putExtra(KEY_MESSAGE,data.getString(KEY_MESSAGE));
        return intent;
    }
}
