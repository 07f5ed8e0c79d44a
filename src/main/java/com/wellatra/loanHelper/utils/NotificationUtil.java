/*
 * Posts notifications on a single channel. notify parses a push message's JSON for the title and
 * text and opens the app's launch intent. notifyAutoCancel posts the app name with a given text.
 * Both go through post, which creates the channel on Android O and later, gives each notification
 * a fresh id and wraps the intent in a PendingIntent.
 */
package com.wellatra.loanHelper.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.wellatra.loanHelper.R;

import org.json.JSONObject;

/**
 * Posts the app's notifications. Each cancels itself when tapped.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "loanHelper";
    /**
     * Process-wide counter that post increments, so ids start at 1 and a new notification doesn't
     * replace an earlier one.
     */
    private static int notificationId = 0;

    /**
     * A push message shown while the app is in the background: titled from its "c" key, worded
     * from its "n" key, opening the app when tapped.
     */
    public static void notify(Context context, String message) {
        // Empty defaults let a message that isn't JSON still post, with a blank title and text;
        // optString also gives "" for a missing key.
        String title = "";
        String content = "";
        try {
            JSONObject object = new JSONObject(message);
            title = object.optString("c");
            content = object.optString("n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        post(context, R.drawable.app_logo, title, content, launch);
    }

    public static void notifyAutoCancel(Context context, int iconRes, String text) {
        // An Intent with no target, unlike notify's launch intent.
        post(context, iconRes, context.getString(R.string.app_name), text, new Intent());
    }

    private static void post(Context context, int iconRes, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name, so repeating this on
            // every post keeps the channel in place.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Using the id as the PendingIntent request code too keeps each notification's intent
        // distinct; with a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of an
        // earlier notification's intent.
        int id = ++notificationId;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
