/*
 * Notifications are built per message with an id taken from the clock, so each tap target and each
 * shown notification gets its own slot. On API 26 and up the compat notification is rebuilt with a
 * channel, which is keyed by the sound's last path segment. The channel is created just before
 * notify, on every call. Nothing is shown when StoreGcmData reports notifications switched off.
 */
package android.base.library.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.base.library.R;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

// Shows a message as a notification that opens the given intent, unless notifications are switched off.
public class NotificationBuilder {

    protected Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /**
     * Subclasses can override this to use another sound; the channel id below follows whatever Uri
     * this returns.
     */
    protected Uri getNotificationSound() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    public void showNotification(String title, String message, Intent intent) {
        if (!StoreGcmData.isNotificationEnabled(context))
            return;

        // The millisecond clock taken modulo Integer.MAX_VALUE stays a non-negative int: a clock
        // of 2,147,483,650 gives id 3. The same id is the PendingIntent request code, so
        // notifications posted in different milliseconds do not replace each other.
        int notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        // CLEAR_TOP closes activities above an existing instance of the target, so the tap brings
        // that instance forward instead of stacking a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri sound = getNotificationSound();

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // one channel per sound: from API 26 the channel decides the sound
            String channelId = "notifications_" + sound.getLastPathSegment();
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            // Creating a channel that already exists only updates its name, so repeated calls are
            // harmless; its sound stays as first set.
            manager.createNotificationChannel(channel);
            // The compat builder used here has no channel id, so the notification is recovered
            // into a platform builder to attach the channel.
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(channelId).build();
        }
        manager.notify(notificationId, notification);
    }
}
