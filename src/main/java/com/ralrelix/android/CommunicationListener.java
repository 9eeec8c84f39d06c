/*
 * Builds the notification for a communication and receives taps on it. The default tap handler
 * does nothing, so an app overrides it. The builder takes its context from the shared
 * ServiceContainer, which must be initialised first.
 */
package com.ralrelix.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ralrelix.internal.ServiceContainer;

import java.util.List;

/**
 * The app's hooks for communications: how one is shown and what a tap on it does.
 */
public class CommunicationListener {
    private static final String CHANNEL_ID = "ralrelix_communications";

    public Notification.Builder prepareCommunicationForDisplay(Communication communication, Visit visit,
            int notificationId) {
        Context context = ServiceContainer.getInstance().context;
        Notification.Builder builder;
        // From Android 8.0 a notification needs a channel. Creating a channel whose id already
        // exists does not make a second one, so this call can repeat on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Communications",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Uses the application's own icon as the small icon.
        builder.setSmallIcon(context.getApplicationInfo().icon);
        // A null communication still yields a builder, just without a title or text.
        if (communication != null) {
            builder.setContentTitle(communication.getTitle()).setContentText(communication.getDescription());
        }
        return builder;
    }

    public void onNotificationClicked(List<Communication> communications) {
    }
}
