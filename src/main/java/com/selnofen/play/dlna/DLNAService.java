/*
 * Foreground service that keeps a notification showing while casting, with its text taken from the
 * start intent's "content" extra. Tapping the notification sends a broadcast with the action set
 * below.
 */
package com.selnofen.play.dlna;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import valtalio.mobile.R;

import kotlin.jvm.internal.Intrinsics;

public final class DLNAService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = this;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        String parse = "";
        // With START_STICKY the system may restart the service with a null intent, and the default
        // text is shown then. An empty extra also falls back to that text.
        if (intent != null) {
            parse = intent.getStringExtra("content");
        }

        Intent pushIntent = new Intent();
        pushIntent.setAction("galmevel.player.push.project");
        PendingIntent pp = PendingIntent.getBroadcast(context, 0, pushIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification =
                builder.setContentTitle("正在投屏中")
                        .setContentText(TextUtils.isEmpty(parse) ? "正在投屏" : parse)
                        .setContentIntent(pp)
                        .setSmallIcon(R.drawable.logo)
                        .build();
        // This assignment replaces any flags the builder set, leaving FLAG_NO_CLEAR alone.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notification.defaults = Notification.DEFAULT_SOUND;
        startForeground(12346, notification);
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Throws if the intent is null; otherwise returns null, so the service cannot be bound.
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        return null;
    }
}
