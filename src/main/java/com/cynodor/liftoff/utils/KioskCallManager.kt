/*
 * Sends a kiosk call for a detected beacon to the building's regional API and reports the outcome
 * as a notification. shouldDoKioskCall checks the building and the stored enrollment, enqueues the
 * request and returns at once. The callback then posts a success notification, or an error
 * notification through sendKioskLiftNotificationError.
 */
package com.cynodor.liftoff.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.MainActivity
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.KioskCallBeaconRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KioskCallManager {

    companion object {
        /**
         * All notifications here go to this channel under one fixed id, so each new one replaces
         * the one before.
         */
        const val NOTIFICATION_CHANNEL_ID = "com.cynodor.liftoff.kiosklift"
        const val NOTIFICATION_NAME = "KioskLift"
        const val NOTIFICATION_DESC = "KioskLift Channel"
        const val NOTIFICATION_ID_VALUE = 2345678
    }

    fun shouldDoKioskCall(context: Context, beacon: Beacon, building: Building) {
        // Only the building's first car group is consulted; with none, no request is sent.
        val carGroup = building.carGroups.firstOrNull() ?: return
        // A kioskDistance below 1, such as 0, also stops the call before any network work.
        if (carGroup.kioskDistance < 1) return
        // Without a stored enrollment there is no access token to authorise the request, so
        // nothing is sent.
        val enrollment = Secrets.getEnrollment(context) ?: return
        val auth = ApiClient.getHeaders(enrollment.accessToken)
        val body = KioskCallBeaconRequest(beacon.battery, beacon.hmac, listOf())
        val api = ApiClient.getClient(building.region.hostName)
        val kioskCall = api.kioskCall(auth, body)
        // enqueue runs the call asynchronously, and the callbacks below fire after this method has
        // returned.
        kioskCall.enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                if (response!!.isSuccessful) {
                    val requestCode = 1
                    val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(context.getString(R.string.notification_kiosk_lift_title))
                        .setContentText(context.getString(R.string.notification_kiosk_lift_desc))
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)

                    // Creates an explicit intent for an Activity in your app.
                    val mainActivityIntent = Intent(context, MainActivity::class.java).apply {
                        // Tapping the notification starts MainActivity in a fresh task, clearing
                        // any existing one.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    // With request code 1 and FLAG_UPDATE_CURRENT, a matching PendingIntent is
                    // reused and updated instead of a new one being created.
                    val mainPendingIntent = PendingIntent.getActivity(
                        context, requestCode,
                        mainActivityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    builder.setContentIntent(mainPendingIntent)

                    with(NotificationManagerCompat.from(context)) {
                        notify(NOTIFICATION_ID_VALUE, builder.build())
                    }
                } else {
                    // A non-2xx reply reads the whole error body, decoded as UTF-8, into the
                    // notification text.
                    sendKioskLiftNotificationError(context, response.errorBody()!!.bytes().toString(Charsets.UTF_8))
                }
            }

            override fun onFailure(call: Call<Void>?, t: Throwable?) {
                // Network failures or unexpected exceptions show the throwable's localized message
                // instead.
                sendKioskLiftNotificationError(context, t?.localizedMessage.toString())
            }
        })
    }

    /**
     * Builds the same notification as on success but with msg as its text, so it replaces any
     * earlier kiosk notification.
     */
    fun sendKioskLiftNotificationError(context: Context, msg: String) {
        val requestCode = 1
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(context.getString(R.string.notification_kiosk_lift_title))
            .setContentText(msg)
            .setSmallIcon(R.drawable.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)

        // Creates an explicit intent for an Activity in your app.
        val mainActivityIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val mainPendingIntent = PendingIntent.getActivity(
            context, requestCode,
            mainActivityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setContentIntent(mainPendingIntent)

        with(NotificationManagerCompat.from(context)) {
            notify(NOTIFICATION_ID_VALUE, builder.build())
        }
    }
}
