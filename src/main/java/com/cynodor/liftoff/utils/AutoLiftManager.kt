/*
 * Triggers an automatic lift call when a beacon is detected in a building. shouldAutoLift looks
 * only at the building's first car group. Without an autoCall it does nothing, and without
 * confirmation it calls doAutoLift at once. Otherwise it stores the building in Secrets and posts
 * a yes/no notification whose yes button makes AutoLiftNotificationReceiver call doAutoLift later.
 * doAutoLift sends the car call to the building region's server and reports the allocated car, or
 * the error, as a notification. Every notification here shares one id, so each replaces the
 * previous one.
 */
package com.cynodor.liftoff.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.cynodor.liftoff.R
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.CarCallAllocation
import com.cynodor.liftoff.models.CarCallBeaconRequest
import com.cynodor.liftoff.models.CarGroup
import com.cynodor.liftoff.models.Floor
import com.cynodor.liftoff.receivers.AutoLiftNotificationReceiver

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class AutoLiftManager {
    var didAutoLift = false
    var fromAutoLift = false
    var didAddAutoLift = false
    var fromCarAllocation = false

    var building: Building? = null
    var carGroup: CarGroup? = null
    var dispatchingFloor: Floor? = null

    fun shouldAutoLift(context: Context, beacon: Beacon, building: Building) {
        val firstCarGroup = building.carGroups.firstOrNull()
        // Only the first car group is consulted; other groups never trigger anything here.
        if (firstCarGroup?.autoCall != null) {

            if (!firstCarGroup.autoCall.confirm) {
                doAutoLift(context, beacon, building)
            } else {
                Timber.d("Sending AutoLift Notification")
                // The receiver reads this building back when yes is tapped, since the pending
                // intent carries only the beacon data.
                Secrets.setBuilding(context, building)

                val notificationBuilder = NotificationCompat.Builder(context, AutoLiftNotificationReceiver.NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("${context.getString(R.string.autolift_notification_detected_msg)}")
                    .setContentText("${context.getString(R.string.autolift_notification_detected_title)} ${firstCarGroup.autoCall.destination.floorMarking}?")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)

                val notificationIntent = Intent(context, AutoLiftNotificationReceiver::class.java)
                notificationIntent.putExtra(AutoLiftNotificationReceiver.NOTIFICATION_ID_KEY, AutoLiftNotificationReceiver.NOTIFICATION_ID_VALUE)
                // Battery and hmac travel as extras so the receiver can rebuild an equivalent
                // Beacon.
                notificationIntent.putExtra(AutoLiftNotificationReceiver.NOTIFICATION_BEACON_BATTERY, beacon.battery)
                notificationIntent.putExtra(AutoLiftNotificationReceiver.NOTIFICATION_BEACON_HMAC, beacon.hmac)
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                notificationIntent.action = AutoLiftNotificationReceiver.NOTIFICATION_ACTION_YES
                // getBroadcast records the intent as it is now, so changing the action below
                // yields a second, separate PendingIntent. The differing action also keeps the two
                // from matching despite the shared request code 1.
                val yesPendingIntent = PendingIntent.getBroadcast(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                notificationBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.common_value_yes), yesPendingIntent)

                notificationIntent.action = AutoLiftNotificationReceiver.NOTIFICATION_ACTION_NO
                // The no action needs no handling of its own: the receiver only cancels the
                // notification for it.
                val noPendingIntent = PendingIntent.getBroadcast(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                notificationBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.common_value_no), noPendingIntent)

                val notificationManager = NotificationManagerCompat.from(context)
                notificationManager.notify(AutoLiftNotificationReceiver.NOTIFICATION_ID_VALUE, notificationBuilder.build())

                Timber.d("Sent AutoLift Notification")
            }
        }
    }

    /**
     * Does nothing when Secrets holds no enrollment. The call uses headers built from the
     * enrollment's access token and a client for the building region's host name.
     */
    fun doAutoLift(context: Context, beacon: Beacon, building: Building) {
        val enrollment = Secrets.getEnrollment(context)
        if (enrollment != null) {
            val apiInterface = ApiClient.getClient(building.region.hostName)
            val header = ApiClient.getHeaders(enrollment.accessToken)

            // first() throws NoSuchElementException when the building has no car groups, so
            // callers must pass a building with at least one.
            val carGroup = building.carGroups.first()
            val autoCallDestination = carGroup.autoCall.destination
            // Beacon battery and hmac go along with the auto-call's destination floor and id; the
            // remaining list argument is left empty.
            val request = CarCallBeaconRequest(beacon.battery, beacon.hmac, autoCallDestination.floorId, emptyList(), carGroup.autoCall.autocallId)

            // enqueue returns immediately and the callbacks run later, so callers such as the
            // receiver carry on before any result notification exists.
            apiInterface.carCall(header, request).enqueue(object : Callback<CarCallAllocation?> {
                override fun onResponse(call: Call<CarCallAllocation?>, response: Response<CarCallAllocation?>) {
                    if (response.isSuccessful) {
                        // A successful response is assumed to have a body; the allocated car goes
                        // into the title.
                        val allocation = response.body()!!

                        val notificationBuilder = NotificationCompat.Builder(context, AutoLiftNotificationReceiver.NOTIFICATION_CHANNEL_ID)
                            .setContentTitle("${context.getString(R.string.autolift_notification_car_allocation_msg)} ${allocation.car}")
                            .setContentText(context.getString(R.string.autolift_notification_car_allocation_title))
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setAutoCancel(true)

                        val notificationIntent = Intent(context, AutoLiftNotificationReceiver::class.java)
                        notificationIntent.putExtra(AutoLiftNotificationReceiver.NOTIFICATION_ID_KEY, AutoLiftNotificationReceiver.NOTIFICATION_ID_VALUE)
                        notificationIntent.putExtra(AutoLiftNotificationReceiver.NOTIFICATION_BEACON_BATTERY, beacon.battery)
                        notificationIntent.putExtra(AutoLiftNotificationReceiver.NOTIFICATION_BEACON_HMAC, beacon.hmac)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                        // For this action the receiver only cancels the notification; the beacon
                        // extras are not read.
                        notificationIntent.action = AutoLiftNotificationReceiver.NOTIFICATION_ACTION_DISMISS
                        val cancelPendingIntent = PendingIntent.getBroadcast(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                        notificationBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.common_value_dismiss), cancelPendingIntent)

                        val notificationManager = NotificationManagerCompat.from(context)
                        notificationManager.notify(AutoLiftNotificationReceiver.NOTIFICATION_ID_VALUE, notificationBuilder.build())
                    } else {
                        // The raw error body bytes are decoded with Kotlin's default UTF-8 charset
                        // and shown as the message.
                        sendAutoLiftNotificationError(context, String(response.errorBody()!!.bytes()))
                    }
                }

                override fun onFailure(call: Call<CarCallAllocation?>, t: Throwable?) {
                    // When the throwable or its message is null, toString() turns it into the
                    // literal text "null".
                    sendAutoLiftNotificationError(context, t?.localizedMessage.toString())
                }
            })
        }
    }

    /**
     * Shows msg as the text of an AutoLift notification with only a dismiss button. It reuses the
     * fixed id, so it replaces any prompt or allocation notice.
     */
    fun sendAutoLiftNotificationError(context: Context, msg: String) {
        val notificationBuilder = NotificationCompat.Builder(context, AutoLiftNotificationReceiver.NOTIFICATION_CHANNEL_ID)
            .setContentTitle(context.getString(R.string.autolift_notification_car_allocation_title))
            .setContentText(msg)
            .setSmallIcon(R.drawable.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)

        val notificationIntent = Intent(context, AutoLiftNotificationReceiver::class.java)
        // Unlike the other AutoLift intents, this one carries no beacon extras; the id lets the
        // receiver cancel it.
        notificationIntent.putExtra(AutoLiftNotificationReceiver.NOTIFICATION_ID_KEY, AutoLiftNotificationReceiver.NOTIFICATION_ID_VALUE)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        notificationIntent.action = AutoLiftNotificationReceiver.NOTIFICATION_ACTION_DISMISS
        // This uses the same request code and action as the allocation notice's dismiss intent.
        // FLAG_UPDATE_CURRENT therefore reuses that PendingIntent and replaces its extras with
        // these.
        val cancelPendingIntent = PendingIntent.getBroadcast(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        notificationBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.common_value_dismiss), cancelPendingIntent)

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(AutoLiftNotificationReceiver.NOTIFICATION_ID_VALUE, notificationBuilder.build())
    }
}
