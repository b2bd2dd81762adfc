package com.cn.quanerel.account.common.umeng;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import com.cn.quanerel.account.R;

/**
 * Helper class to manage notification channels, and create notifications.
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationHelper extends ContextWrapper {

    /**
     * ID for the message channel.
     */
    public static final String CHANNEL_ID = "message";

    /**
     * The channel name. This name is displayed to the user in the system settings.
     */
    public static final String CHANNEL_NAME = "消息";

    /**
     * Resolved lazily by getManager and then cached.
     */
    private NotificationManager manager;


    /**
     * Registers notification channels, which can be used later by individual notifications.
     *
     * @param ctx the context
     */
    public NotificationHelper(Context ctx) {
        super(ctx);

        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ID,
                CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // Sets the notification light color for notifications posted to this channel
        androidChannel.setLightColor(Color.BLUE);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        // Sets whether notification posted to this channel should vibrate.
        androidChannel.enableVibration(true);
        // Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel.setLockscreenVisibility(Notification
                .VISIBILITY_SECRET);


        // Creating a channel that already exists with this ID does not make a second channel, so
        // building this helper more than once is allowed.
        getManager().createNotificationChannel(androidChannel);
    }


    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Auto-cancel removes the notification when tapped. No delete intent is set, so a swipe-away
     * is not reported.
     */
    public Notification.Builder getNotificationNoDeleteIntent(String title, String content,PendingIntent intent) {
        return new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(getSmallIcon())
                .setContentIntent(intent)
                .setAutoCancel(true);
    }

    /**
     * Builds the notification here; reusing an id replaces the one already shown.
     */
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    private int getSmallIcon() {
        return R.mipmap.ic_app;
    }

}
