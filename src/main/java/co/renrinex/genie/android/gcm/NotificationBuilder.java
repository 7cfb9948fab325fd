package co.renrinex.genie.android.gcm;

import android.content.Context;
import android.net.Uri;

public class NotificationBuilder extends android.base.library.utils.NotificationBuilder {

    private boolean isTicket;

    public NotificationBuilder(Context context, boolean isTicket) {
        super(context);
        this.isTicket = isTicket;
    }

    @Override
    protected Uri getNotificationSound() {
        return isTicket ? Uri.parse("android.resource://co.renrinex.genie.android/2131165186") : Uri.parse("android.resource://co.renrinex.genie.android/2131165185");
    }
}
