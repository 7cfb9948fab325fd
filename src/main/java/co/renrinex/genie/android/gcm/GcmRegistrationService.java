/*
 * Supplies the base registration service with the sender ID and its single topic, and sends each
 * new token to the server. The success and error callbacks record in StoreGcmData whether the
 * token arrived. A copy of the token is kept only after a failure, which is the copy SendGcmToken
 * later resends.
 */
package co.renrinex.genie.android.gcm;

import android.base.library.gcm.GcmRegistrationServiceBase;
import android.base.library.utils.StoreGcmData;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.rest.HandlerNotificationRequests;

public class GcmRegistrationService extends GcmRegistrationServiceBase implements HandlerNotificationRequests.HandlerNotificationListener {

    private static final String[] TOPICS = {"global"};
    /**
     * Held only so onError can store the token that failed to send.
     */
    private String token;

    @Override
    protected String getGcmDefaultSenderId() {
        return getString(R.string.gcm_defaultSenderId);
    }

    @Override
    protected String[] getTopics() {
        return TOPICS;
    }

    @Override
    protected void sendRegistrationToServer(String token) {
        this.token = token;
        new HandlerNotificationRequests(this, this).sendGcmToken(token);
    }

    @Override
    public void onNotificationRequestSuccess(String message) {
        StoreGcmData.setGcmTokenSend(this, true);
        StoreGcmData.setGcmToken(this, null);
    }

    @Override
    public void onError(int errorCode, String message) {
        StoreGcmData.setGcmTokenSend(this, false);
        StoreGcmData.setGcmToken(this, token);
    }
}
