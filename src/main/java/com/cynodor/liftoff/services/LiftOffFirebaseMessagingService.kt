/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed registration token is forwarded as a
 * NewMessageToken event on the default EventBus for other components to pick up. An incoming
 * message with a notification body becomes a local high-priority notification on the message
 * channel. That notification carries a dismiss button whose broadcast goes to
 * MessageNotificationReceiver, which cancels it using the same fixed id.
 */
package com.cynodor.liftoff.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.cynodor.liftoff.R
import com.cynodor.liftoff.events.NewMessageToken
import com.cynodor.liftoff.receivers.MessageNotificationReceiver
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class LiftOffFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Called when a new FCM registration token is issued.
     */
    override fun onNewToken(token: String) {
        Timber.d("New Notification Token received")
        // Posts the new token on the event bus.
        EventBus.getDefault().post(NewMessageToken(token))
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("From: ${remoteMessage.from}")

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Timber.d("Message data payload: ${remoteMessage.data}")
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Timber.d("Message Notification Body: ${it.body}")
            // Only the notification body is shown; a data-only message is logged and produces no
            // notification.
            it.body?.let { msg -> sendNotification(this, msg) }
        }
    }

    private fun sendNotification(context: Context, msg: String) {
        val notificationBuilder = NotificationCompat.Builder(context, MessageNotificationReceiver.NOTIFICATION_CHANNEL_ID)
            .setContentTitle(getString(R.string.notification_new_message))
            .setContentText(msg)
            .setSmallIcon(R.drawable.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)

        val dismissIntent = Intent(context, MessageNotificationReceiver::class.java)
        // This id extra must match the id passed to notify below, since the receiver cancels
        // whatever id it reads from here.
        dismissIntent.putExtra(MessageNotificationReceiver.NOTIFICATION_ID_KEY, MessageNotificationReceiver.NOTIFICATION_ID_VALUE)
        dismissIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        dismissIntent.action = MessageNotificationReceiver.NOTIFICATION_ACTION_DISMISS
        // Request code 1 with FLAG_UPDATE_CURRENT means later messages reuse this PendingIntent,
        // refreshing its extras rather than creating another.
        val dismissPendingIntent = PendingIntent.getBroadcast(context, 1, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        notificationBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.common_value_dismiss), dismissPendingIntent)

        val notificationManager = NotificationManagerCompat.from(context)
        // Using one fixed id means a new message replaces the one already shown instead of
        // stacking.
        notificationManager.notify(MessageNotificationReceiver.NOTIFICATION_ID_VALUE, notificationBuilder.build())

        Timber.d("Sent Message Notification")
    }
}
