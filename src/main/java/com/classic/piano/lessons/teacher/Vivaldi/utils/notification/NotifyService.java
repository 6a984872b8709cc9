package com.classic.piano.lessons.teacher.Vivaldi.utils.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;

/**
 * A notification service to process and send the notifications
 */
public class NotifyService extends IntentService
{
    /**
     * The constructor to the notification service
     *
     * @param name the name of notification type
     */
    public NotifyService(String name)
    {
        // Passes the given name up as the worker thread name.
        super(name);
    }

    /**
     * The default constructor of notification service
     */
    public NotifyService()
    {
        // A no-argument constructor is required so the system can create the service itself.
        super("DefaultNotifyService");
    }


    /**
     * Building the notification on work thread
     *
     * @param intent the intent to start
     */
    protected void onHandleIntent(Intent intent)
    {
        Context context = this.getApplicationContext();

        Intent activityIntent = new Intent(this, PianoActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every run reuses one PendingIntent and
        // refreshes its extras rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        Notification notification = new NotificationCompat.Builder(this)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.notification))
                .setContentText(context.getResources().getString(R.string.app_name))
                .setTicker(context.getResources().getString(R.string.notification))
                .setAutoCancel(true)
                .setPriority(8)
                .setSound(soundUri).build();
        // Auto-cancel is also set on the flags, so tapping the notification removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // No default sound, which would replace the alarm sound set above.
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // Opaque orange in ARGB; the light blinks 800 ms on and 1000 ms off.
        notification.ledARGB = 0xFFFFA500;
        notification.ledOnMS = 800;//Set led blink
        notification.ledOffMS = 1000;//Set led blink

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the one still shown.
        @SuppressWarnings("all")
        int NOTIFICATION_ID = 1;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
