/*
 * Registers a notification channel with the given id, name, description, importance and badge
 * setting. On versions before Android 8.0 (API 26) it does nothing, because channels do not exist
 * there.
 */
package com.cynodor.liftoff.utils

import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

object NotificationHelper {
    fun createNotificationChannel(
        context: Context,
        importance: Int,
        showBadge: Boolean,
        channelId: String,
        name: String,
        description: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, name, importance).apply {
                setDescription(description)
                setShowBadge(showBadge)
            }

            val notificationManager =
                NotificationManagerCompat.from(context)
            // Calling this again with an existing channel id does not add a second channel.
            notificationManager.createNotificationChannel(channel)
        }
    }
}
