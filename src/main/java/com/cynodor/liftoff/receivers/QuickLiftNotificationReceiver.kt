/*
 * Handles the buttons of the QuickLift notification. The disable action switches QuickLift
 * notifications off in preferences, and dismiss does nothing more. Every other action is treated
 * as a destination choice: a Beacon is rebuilt from the extras, the Building saved in Secrets is
 * read back, and the application's quickLiftManager is asked to lift with the raw action string.
 * In all three cases the notification named by the id extra is then cancelled.
 */
package com.cynodor.liftoff.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.utils.LiftOffPreferenceManager
import com.cynodor.liftoff.utils.Secrets

class QuickLiftNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null && intent.action?.isNotEmpty() == true) {
            val bundle = intent.extras
            if (bundle != null) {
                val notificationId = bundle.getInt(NOTIFICATION_ID_KEY)

                if (NOTIFICATION_ACTION_DISABLE == intent.action) {
                    LiftOffPreferenceManager.setQuickLiftNotificationEnabled(context, false)
                } else if (NOTIFICATION_ACTION_DISMISS != intent.action) {
                    val hmac = bundle.getInt(NOTIFICATION_BEACON_HMAC)
                    val battery = bundle.getInt(NOTIFICATION_BEACON_BATTERY)

                    val beacon = Beacon()
                    beacon.setBatteryHmac(battery, hmac)

                    val building = Secrets.getBuilding(context)

                    if (building != null) {
                        val app = context.applicationContext as LiftOffApplication
                        // The non-null assertion holds because the outer check already required a
                        // non-empty action; the action string is the only value here that differs
                        // between the floor buttons.
                        app.quickLiftManager.doQuickLift(context, beacon, building, intent.action!!)
                        // The stored building is removed only when one existed and the lift call
                        // was made.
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
        const val NOTIFICATION_ACTION_DISMISS = "quicklift.dismiss"
        const val NOTIFICATION_ACTION_DISABLE = "quicklift.disable"
        const val NOTIFICATION_ACTION_DESTINATION_FLOOR_1 = "quicklift.destination.floor1"
        const val NOTIFICATION_ACTION_DESTINATION_FLOOR_2 = "quicklift.destination.floor2"
        const val NOTIFICATION_ACTION_DESTINATION_FLOOR_3 = "quicklift.destination.floor3"
        const val NOTIFICATION_ACTION_DESTINATION_FLOOR_4 = "quicklift.destination.floor4"
        const val NOTIFICATION_ACTION_DESTINATION_FLOOR_5 = "quicklift.destination.floor5"
        const val NOTIFICATION_ACTION_DESTINATION_FLOOR_6 = "quicklift.destination.floor6"

        const val NOTIFICATION_CHANNEL_ID = "com.cynodor.liftoff.quicklift"
        const val NOTIFICATION_NAME = "QuickLift"
        const val NOTIFICATION_DESC = "QuickLift Channel"
        const val NOTIFICATION_ID_KEY = "notification_id"
        const val NOTIFICATION_ID_VALUE = 1122334
        const val NOTIFICATION_BEACON_HMAC = "quicklift.beaconHmac"
        const val NOTIFICATION_BEACON_BATTERY = "quicklift.beaconBattery"
    }
}
