/*
 * Builds the reminder only when both checks pass: push is enabled and today's bonus is not yet
 * collected. It creates the channel on Android O and later, points the tap at Login and posts
 * under one fixed id. It then records in PreferenceManager that a bonus reminder was shown.
 */
package com.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torbenia.callbreak.Login;
import com.torbenia.callbreak.R;

import java.util.Calendar;

/**
 * Receives DashBoard's 13:00 and 21:00 alarms. While push notifications are on and today's daily
 * bonus is not collected yet, it posts a reminder that opens the game when tapped.
 */
public class ReminderReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "daily_bonus";
    /**
     * One fixed id, so a newer reminder replaces an older one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PreferenceManager.isPushNoti()) {
            return;
        }
        // The collected flag alone is not enough; the collect day must also be today. For example,
        // collected on day 40 with the alarm on day 41 still posts.
        if (PreferenceManager.isDbCollected() && PreferenceManager.getDbCollectDay() == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O onwards a notification needs a channel. Creating one that already exists
        // does not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.daily_bonus_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launchIntent = new Intent(context, Login.class);
        // NEW_TASK is needed to start an activity from a receiver. CLEAR_TOP reuses an existing
        // Login instead of stacking another.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required from Android 12 onwards. UPDATE_CURRENT refreshes the intent
        // of an earlier PendingIntent with request code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.coin_icon)
                .setContentTitle(context.getString(R.string.daily_bonus_title))
                .setContentText("Your daily bonus is waiting. Come back and collect your chips!")
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        PreferenceManager.setBonusNotified(true);
    }
}
