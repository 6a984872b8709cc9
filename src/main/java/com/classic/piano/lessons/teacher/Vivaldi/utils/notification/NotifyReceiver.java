package com.classic.piano.lessons.teacher.Vivaldi.utils.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily alarm that PianoActivity sets and starts NotifyService, which posts the
 * notification.
 */
public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, NotifyService.class));
    }
}
