/*
 * Registers the device for GCM on the IntentService worker thread. It fetches an instance-ID token
 * for the subclass's sender id, subscribes that token to each topic the subclass lists, then calls
 * the sendRegistrationToServer hook. The stored registration flag is set true only if all three
 * steps finish without an IOException; such a failure stores false instead.
 */
package android.base.library.gcm;

import android.app.IntentService;
import android.base.library.utils.StoreGcmData;
import android.content.Intent;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public abstract class GcmRegistrationServiceBase extends IntentService {
    private static final String TAG = "GcmRegistrationServiceBase";

    public GcmRegistrationServiceBase() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);
        String token = null;
        try {
            token = instanceID.getToken(getGcmDefaultSenderId(),GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            subscribeTopics(token);
            sendRegistrationToServer(token);
            StoreGcmData.setRegistrationComplete(this,true);
        } catch (IOException e) {
            StoreGcmData.setRegistrationComplete(this,false);
        }
    }

    protected void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        String[] topics = getTopics();
        for (String topic : topics) {
            // Topic names are prefixed with /topics/, so getTopics returns bare names; an
            // IOException on any topic stops the loop and skips the server step.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    protected abstract String[] getTopics();

    protected abstract String getGcmDefaultSenderId();
    
    /**
     * Empty by default; override it to send the token to a backend before the flag is stored as
     * complete.
     */
    protected void sendRegistrationToServer(String token){
    }

    protected void setRegistrationComplete(){
        StoreGcmData.setRegistrationComplete(this,true);
    }
}
