/*
 * Resends the token kept in StoreGcmData from an IntentService. On success it marks the token as
 * sent and clears the stored copy. On error it only marks it unsent, so the stored token stays in
 * place for another attempt.
 */
package co.renrinex.genie.android.gcm;

import android.app.IntentService;
import android.base.library.utils.StoreGcmData;
import android.content.Intent;

import co.renrinex.genie.android.rest.HandlerNotificationRequests;

public class SendGcmToken extends IntentService implements HandlerNotificationRequests.HandlerNotificationListener {
    private static final String TAG = "SendGcmToken";

    public SendGcmToken() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new HandlerNotificationRequests(this, this).sendGcmToken(StoreGcmData.getGcmToken(this));
    }

    @Override
    public void onNotificationRequestSuccess(String message) {
        StoreGcmData.setGcmTokenSend(this, true);
        StoreGcmData.setGcmToken(this, null);
    }

    @Override
    public void onError(int errorCode, String message) {
        StoreGcmData.setGcmTokenSend(this, false);
    }
}
