/*
 * Handles taps on the AutoLift notification buttons. A yes tap rebuilds a Beacon from the battery
 * and hmac extras, reads back the Building that AutoLiftManager.shouldAutoLift stored in Secrets,
 * starts the lift through the application's autoLiftManager and then clears that stored building.
 * Every accepted action, including no and dismiss, ends by cancelling the notification whose id
 * came in the extras.
 */
package com.cynodor.liftoff.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.utils.Secrets

class AutoLiftNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts lacking a context, intent, non-empty action or extras are ignored entirely,
        // so no notification is cancelled for them.
        if (context != null && intent != null && intent.action?.isNotEmpty() == true) {
            val bundle = intent.extras
            if (bundle != null) {
                val notificationId = bundle.getInt(NOTIFICATION_ID_KEY)

                if (NOTIFICATION_ACTION_YES == intent.action) {
                    val hmac = bundle.getInt(NOTIFICATION_BEACON_HMAC)
                    val battery = bundle.getInt(NOTIFICATION_BEACON_BATTERY)

                    val beacon = Beacon()
                    beacon.setBatteryHmac(battery, hmac)

                    val building = Secrets.getBuilding(context)

                    if (building != null) {
                        val app = context.applicationContext as LiftOffApplication
                        // The call is enqueued, so the cancel below runs before the result
                        // notification arrives; that result reuses the same id and is therefore
                        // not removed by it.
                        app.autoLiftManager.doAutoLift(context, beacon, building)
                        Secrets.removeBuilding(context)
                    }
                }

                if (notificationId != -1) {
                    NotificationManagerCompat.from(context).cancel(notificationId)
                }
            }
        }
    }

    companion object {
        const val NOTIFICATION_ACTION_DISMISS = "autolift.dismiss"
        const val NOTIFICATION_ACTION_YES = "autolift.yes"
        const val NOTIFICATION_ACTION_NO = "autolift.no"

        const val NOTIFICATION_CHANNEL_ID = "com.cynodor.liftoff.autolift"
        const val NOTIFICATION_NAME = "AutoLift"
        const val NOTIFICATION_DESC = "AutoLift Channel"
        const val NOTIFICATION_ID_KEY = "notification_id"
        const val NOTIFICATION_ID_VALUE = 1234567
        const val NOTIFICATION_BEACON_HMAC = "autolift.beaconHmac"
        const val NOTIFICATION_BEACON_BATTERY = "autolift.beaconBattery"
    }
}
