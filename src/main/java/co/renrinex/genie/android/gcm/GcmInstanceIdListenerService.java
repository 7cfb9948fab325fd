/*
 * Points the base instance-ID listener at GcmRegistrationService, so a refreshed token leads to
 * registration running again.
 */
package co.renrinex.genie.android.gcm;

import android.base.library.gcm.GcmInstanceIdListenerServiceBase;
import android.content.Intent;

public class GcmInstanceIdListenerService extends GcmInstanceIdListenerServiceBase {

    @Override
    protected Intent getGcmRegistrationService() {
        return new Intent(this, GcmRegistrationService.class);
    }
}
