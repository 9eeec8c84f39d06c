/*
 * Turns Gimbal communications into Android notifications and forwards notification taps to the
 * owning helper. prepareCommunicationForDisplay builds a Notification.Builder from the
 * communication's title and description, with icons from the helper, the default notification
 * sound and auto-cancel. When the communication is null, it falls back to the SDK default.
 * onNotificationClicked hands the first communication's title and url to gimbalHelper.showLink.
 */
package com.galvotor.gimbal

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.text.TextUtils

import com.ralrelix.android.Communication
import com.ralrelix.android.CommunicationListener
import com.ralrelix.android.Visit

import timber.log.Timber

class ZCommunicationListener(val app: Application, val gimbalHelper: BaseGimbalHelper)
        : CommunicationListener() {

    override fun prepareCommunicationForDisplay(communication: Communication?, visit: Visit?, notificationId: Int): Notification.Builder {
        Timber.v("preparing communication for display")
        if (communication != null) {
            Timber.v(communication.description)
            val notifBuilder: Notification.Builder
            val notifManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Android 8.0 and later need a channel id on the builder; creating a channel whose id
            // already exists adds no new channel, so this can run on every call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val galvotorChannel = NotificationChannel("galvotor_pushes",
                        "Galvotor Push Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT)
                notifManager.createNotificationChannel(galvotorChannel)
                notifBuilder = Notification.Builder(app, galvotorChannel.id)
            } else {
                notifBuilder = Notification.Builder(app)
            }
            // The description is shown both as the collapsed content text and as the expanded
            // BigTextStyle body.
            notifBuilder.setSmallIcon(gimbalHelper.smallIconResId())
                    .setLargeIcon(BitmapFactory.decodeResource(app.getResources(), gimbalHelper.largeIconResId()))
                    .setContentTitle(communication.getTitle())
                    .setStyle(Notification.BigTextStyle().bigText((communication.getDescription())))
                    .setContentText(communication.getDescription())
            notifBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            notifBuilder.setAutoCancel(true)
            return notifBuilder
        } else {
            return super.prepareCommunicationForDisplay(communication, visit, notificationId)
        }
    }

    override fun onNotificationClicked(communications: MutableList<Communication>?) {
        // Only the first communication is used; nothing happens when the list is null or its url
        // is null or empty.
        if (communications != null && !TextUtils.isEmpty(communications[0]?.url)) {
            gimbalHelper.showLink(communications[0].title, communications[0].url)
        }
    }
}
