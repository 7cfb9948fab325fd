package android.base.library.gcm;

import android.base.library.utils.StoreGcmData;
import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Handles GCM token refreshes by restarting the registration service.
 * It must be extended and used in a service declared in AndroidManifest.xml.
 */
public abstract class GcmInstanceIdListenerServiceBase extends InstanceIDListenerService {
    private static final String TAG = "GcmInstanceIdListenerServiceBase";

    /**
     * The stored flag is cleared before registration restarts, so it reads false until the
     * registration service succeeds with the new token.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        StoreGcmData.setRegistrationComplete(this, false);
        startService(getGcmRegistrationService());
    }

    /**
     * Intent that starts the app's registration service, normally a GcmRegistrationServiceBase
     * subclass.
     */
    protected abstract Intent getGcmRegistrationService();
}
