/*
 * Handles the dismiss button of the message notification built by LiftOffFirebaseMessagingService.
 * When the action is msg.dismiss and the extras carry an id other than -1, it cancels that
 * notification. Intents with any other action, or with no extras, are ignored.
 */
package com.cynodor.liftoff.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

class MessageNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null && intent.action?.isNotEmpty() == true) {
            val bundle = intent.extras
            if (bundle != null) {
                val notificationId = bundle.getInt(NOTIFICATION_ID_KEY)
                if (NOTIFICATION_ACTION_DISMISS == intent.action && notificationId != -1) {
                    NotificationManagerCompat.from(context).cancel(notificationId)
                }
            }
        }
    }

    companion object {
        const val NOTIFICATION_ACTION_DISMISS = "msg.dismiss"
        const val NOTIFICATION_CHANNEL_ID = "com.cynodor.liftoff.msg"
        const val NOTIFICATION_ID_KEY = "notification_id"
        /**
         * One fixed id means each new message notification replaces the previous one.
         */
        const val NOTIFICATION_ID_VALUE = 232323
    }
}
