/*
 * Posts and cancels system notifications. Callers fill a NotificationBuilder through its chained
 * setters and pass it to show, which records the id in a static list, builds a high-priority
 * notification with title, text, icons, vibration, default sound and the content intent, and posts
 * it under that id. On Android O and later it also creates a channel named "chat" whose id is the
 * package name. cancel2 cancels only ids that show has recorded.
 */
package com.brirovio.dd.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import com.dream.like.lite.R;

import java.util.ArrayList;
import java.util.List;

public class Notifier {
    /**
     * Holds each id once; it is empty again in a new process, after which cancel2 ignores earlier
     * notifications.
     */
    private static List<Integer> notifiedIds = new ArrayList<>();

    public static void cancel2(Context context, Integer notificationId) {
        if (notifiedIds.contains(notificationId)) {
            // notificationId is an Integer, so this calls remove(Object) and deletes the value,
            // not the element at that index.
            notifiedIds.remove(notificationId);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.cancel(notificationId);
        }
    }

    public static class NotificationBuilder {
        private Context context;
        private String title;
        private String text;

        /**
         * Stays 0 unless setId is called; notifications sharing an id replace one another.
         */
        private int notificationId;

        private PendingIntent contentIntent;

        public NotificationBuilder(Context context) {
            this.context = context;
        }

        public NotificationBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NotificationBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public NotificationBuilder setId(int id) {
            this.notificationId = id;
            return this;
        }

        public NotificationBuilder setContentIntent2(PendingIntent intent) {
            this.contentIntent = intent;
            return this;
        }
    }

    /**
     * The vibration pattern alternates wait and vibrate times in milliseconds: start at once,
     * vibrate 500, pause 1000, vibrate 1500. Tapping dismisses the notification through
     * auto-cancel, but its id stays in the list.
     */
    public static void show(NotificationBuilder builder) {
        Context context = builder.context;
        String title = builder.title;
        String body = builder.text;
        int notificationId = builder.notificationId;

        if (!notifiedIds.contains(notificationId)) {
            notifiedIds.add(notificationId);
        }

        // Get an instance of the Notification manager
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Build the notification
        Notification.Builder mBuilder =
                new Notification.Builder(context)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round))
                        .setVibrate(new long[] { 0, 500, 1000, 1500 })
                        .setContentIntent(builder.contentIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the channel's default importance, not setPriority, decides how
            // prominently it appears; creating the channel again with the same id on each call is
            // allowed.
            mBuilder.setChannelId(context.getPackageName());

            NotificationChannel notificationChannel = new NotificationChannel(
                    context.getPackageName(), "chat", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Build the notification and notify it using notification manager.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
}
