/*
 * Offers one-tap lift calls for a building's first car group, both as a notification with up to
 * six floor buttons and as launcher shortcuts. shouldDoQuickLift posts the floor-choice
 * notification. Each button broadcasts to QuickLiftNotificationReceiver with a numbered action and
 * the beacon's battery and hmac. doQuickLift turns that numbered action back into a quick floor
 * and sends an asynchronous car-call request. Every notification here reuses one id, so the
 * allocation or error result replaces the floor-choice notification on screen. setShortcuts and
 * clearShortcuts keep the launcher's dynamic shortcuts in line with the same quick floors, using
 * calcQuickLifts to list them.
 */
package com.cynodor.liftoff.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.MainActivity
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.CarCallAllocation
import com.cynodor.liftoff.models.CarCallBeaconRequest
import com.cynodor.liftoff.models.CarGroup
import com.cynodor.liftoff.models.Floor
import com.cynodor.liftoff.models.QuickLift
import com.cynodor.liftoff.receivers.QuickLiftNotificationReceiver

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

import kotlin.text.Charsets

class QuickLiftManager {

    /**
     * Passed to every notify call in this class, so each new quick-lift, allocation or error
     * notification replaces the one shown before. It also travels as an extra so the receiver can
     * tell which notification a tap came from.
     */
    private val QUICK_LIFT_NOTIFICATION_ID = 1122334
    private val QUICK_LIFT_NOTIFICATION_CHANNEL = "com.cynodor.liftoff.quicklift"
    private val QUICK_LIFT_NOTIFICATION_KEY = "notification_id"
    /**
     * Prefix for the per-button broadcast actions, which get a suffix of 1 to 6. doQuickLift
     * compares against the same strings, so the two places must stay in step.
     */
    private val QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY = "quicklift.destination.floor"
    /**
     * Extra names under which the beacon's battery and hmac ride on every receiver intent, so a
     * later tap can build the car call without the original Beacon object.
     */
    private val BEACON_BATTERY_KEY = "quicklift.beaconBattery"
    private val BEACON_HMAC_KEY = "quicklift.beaconHmac"

    /**
     * Maps each quick floor of the first car group to a QuickLift holding the destination id,
     * marking and lobby flag, plus the start floor's marking. A building with no car groups gives
     * an empty list, and a group with no source floors gives an empty start marking.
     */
    fun calcQuickLifts(building: Building): List<QuickLift> {
        val quickLifts = ArrayList<QuickLift>()

        if (building.carGroups.isNotEmpty()) {
            // Only the first car group and its first source floor are used
            val carGroup = building.carGroups.first()
            val startFloor: Floor? = carGroup.sourceFloors.firstOrNull()

            carGroup.quickFloors.forEach { quickFloor ->
                quickLifts.add(
                        QuickLift(
                                quickFloor.floor.floorId,
                                quickFloor.floor.floorMarking,
                                quickFloor.floor.isLobby,
                                startFloor?.floorMarking ?: ""
                        )
                )
            }
        }
        return quickLifts
    }

    /**
     * Posts the floor-choice notification only when the first car group exists, has no autoCall
     * set and has at least one quick floor. Both preference checks must also pass, or the method
     * just logs the two flags. In every other case it returns without any side effect.
     */
    fun shouldDoQuickLift(context: Context, beacon: Beacon, building: Building) {

        var carGroup: CarGroup? = building.carGroups.firstOrNull()

        if (carGroup != null && carGroup.autoCall == null && carGroup.quickFloors.isNotEmpty()) {
            val quickLiftNotificationEnabled = LiftOffPreferenceManager.isQuickLiftNotificationEnabled(context)
            val quickLiftAllowed = LiftOffPreferenceManager.isQuickLiftAllowed(context)

            if (quickLiftNotificationEnabled && quickLiftAllowed) {
                // The building is stored through Secrets before anything is posted, so it is
                // already saved when a button is tapped.
                Secrets.setBuilding(context, building)

                val notificationCollapsed = RemoteViews(context.packageName, R.layout.notification_quicklift_collapsed)
                // Collapsed title is the localized title string, a space, then the building name.
                notificationCollapsed.setTextViewText(R.id.quicklift_title, context.getString(R.string.quicklift_collapsed_notification_title) + " " + building.name)
                notificationCollapsed.setTextViewText(R.id.quicklift_body, context.getString(R.string.quicklift_collapsed_notification_message))

                val notificationExtended = RemoteViews(context.packageName, R.layout.notification_quicklift_expanded)

                // One intent per slot, each with its own action, so the system treats the six
                // PendingIntents as distinct rather than merging them. With FLAG_UPDATE_CURRENT,
                // posting again for another beacon refreshes the battery and hmac extras on each
                // existing one.
                val destinationFloorIntent1 = Intent(context, QuickLiftNotificationReceiver::class.java)
                val destinationFloorIntent2 = Intent(context, QuickLiftNotificationReceiver::class.java)
                val destinationFloorIntent3 = Intent(context, QuickLiftNotificationReceiver::class.java)
                val destinationFloorIntent4 = Intent(context, QuickLiftNotificationReceiver::class.java)
                val destinationFloorIntent5 = Intent(context, QuickLiftNotificationReceiver::class.java)
                val destinationFloorIntent6 = Intent(context, QuickLiftNotificationReceiver::class.java)
                destinationFloorIntent1.action = "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}1"
                destinationFloorIntent2.action = "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}2"
                destinationFloorIntent3.action = "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}3"
                destinationFloorIntent4.action = "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}4"
                destinationFloorIntent5.action = "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}5"
                destinationFloorIntent6.action = "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}6"

                destinationFloorIntent1.putExtra(QUICK_LIFT_NOTIFICATION_KEY, QUICK_LIFT_NOTIFICATION_ID)
                destinationFloorIntent1.putExtra(BEACON_BATTERY_KEY, beacon.battery)
                destinationFloorIntent1.putExtra(BEACON_HMAC_KEY, beacon.hmac)
                destinationFloorIntent2.putExtra(QUICK_LIFT_NOTIFICATION_KEY, QUICK_LIFT_NOTIFICATION_ID)
                destinationFloorIntent2.putExtra(BEACON_BATTERY_KEY, beacon.battery)
                destinationFloorIntent2.putExtra(BEACON_HMAC_KEY, beacon.hmac)
                destinationFloorIntent3.putExtra(QUICK_LIFT_NOTIFICATION_KEY, QUICK_LIFT_NOTIFICATION_ID)
                destinationFloorIntent3.putExtra(BEACON_BATTERY_KEY, beacon.battery)
                destinationFloorIntent3.putExtra(BEACON_HMAC_KEY, beacon.hmac)
                destinationFloorIntent4.putExtra(QUICK_LIFT_NOTIFICATION_KEY, QUICK_LIFT_NOTIFICATION_ID)
                destinationFloorIntent4.putExtra(BEACON_BATTERY_KEY, beacon.battery)
                destinationFloorIntent4.putExtra(BEACON_HMAC_KEY, beacon.hmac)
                destinationFloorIntent5.putExtra(QUICK_LIFT_NOTIFICATION_KEY, QUICK_LIFT_NOTIFICATION_ID)
                destinationFloorIntent5.putExtra(BEACON_BATTERY_KEY, beacon.battery)
                destinationFloorIntent5.putExtra(BEACON_HMAC_KEY, beacon.hmac)
                destinationFloorIntent6.putExtra(QUICK_LIFT_NOTIFICATION_KEY, QUICK_LIFT_NOTIFICATION_ID)
                destinationFloorIntent6.putExtra(BEACON_BATTERY_KEY, beacon.battery)
                destinationFloorIntent6.putExtra(BEACON_HMAC_KEY, beacon.hmac)

                // Slot n shows quickFloors[n-1], and its button sends action suffix n with request
                // code n. Slots past the last quick floor are hidden.
                notificationExtended.setTextViewText(R.id.quicklift_destinationFloorMarking1, carGroup.quickFloors.getOrNull(0)?.floor?.floorMarking)
                notificationExtended.setTextViewText(R.id.quicklift_destinationFloorMarking2, carGroup.quickFloors.getOrNull(1)?.floor?.floorMarking)
                notificationExtended.setTextViewText(R.id.quicklift_destinationFloorMarking3, carGroup.quickFloors.getOrNull(2)?.floor?.floorMarking)
                notificationExtended.setTextViewText(R.id.quicklift_destinationFloorMarking4, carGroup.quickFloors.getOrNull(3)?.floor?.floorMarking)
                notificationExtended.setTextViewText(R.id.quicklift_destinationFloorMarking5, carGroup.quickFloors.getOrNull(4)?.floor?.floorMarking)
                notificationExtended.setTextViewText(R.id.quicklift_destinationFloorMarking6, carGroup.quickFloors.getOrNull(5)?.floor?.floorMarking)
                // Example: with 4 quick floors, drop(4) leaves the ids for slots 5 and 6, and both
                // are set to GONE. With 7 or more quick floors nothing is hidden, and only the
                // first six are reachable.
                listOf(R.id.quicklift_destinationFloor1, R.id.quicklift_destinationFloor2, R.id.quicklift_destinationFloor3,
                        R.id.quicklift_destinationFloor4, R.id.quicklift_destinationFloor5, R.id.quicklift_destinationFloor6)
                        .drop(carGroup.quickFloors.size).forEach { notificationExtended.setViewVisibility(it, View.GONE) }
                // Request codes 1 to 6 match the slot number. Together with the numbered action,
                // each slot maps to its own PendingIntent.
                notificationExtended.setOnClickPendingIntent(R.id.quicklift_destinationFloor1, PendingIntent.getBroadcast(context, 1, destinationFloorIntent1, PendingIntent.FLAG_UPDATE_CURRENT))
                notificationExtended.setOnClickPendingIntent(R.id.quicklift_destinationFloor2, PendingIntent.getBroadcast(context, 2, destinationFloorIntent2, PendingIntent.FLAG_UPDATE_CURRENT))
                notificationExtended.setOnClickPendingIntent(R.id.quicklift_destinationFloor3, PendingIntent.getBroadcast(context, 3, destinationFloorIntent3, PendingIntent.FLAG_UPDATE_CURRENT))
                notificationExtended.setOnClickPendingIntent(R.id.quicklift_destinationFloor4, PendingIntent.getBroadcast(context, 4, destinationFloorIntent4, PendingIntent.FLAG_UPDATE_CURRENT))
                notificationExtended.setOnClickPendingIntent(R.id.quicklift_destinationFloor5, PendingIntent.getBroadcast(context, 5, destinationFloorIntent5, PendingIntent.FLAG_UPDATE_CURRENT))
                notificationExtended.setOnClickPendingIntent(R.id.quicklift_destinationFloor6, PendingIntent.getBroadcast(context, 6, destinationFloorIntent6, PendingIntent.FLAG_UPDATE_CURRENT))

                val quickLiftBuilder = NotificationCompat.Builder(context, QUICK_LIFT_NOTIFICATION_CHANNEL)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(notificationCollapsed)
                        .setCustomBigContentView(notificationExtended)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)

                // The dismiss and disable actions share one Intent object that carries the same
                // notification id and beacon extras as the floor buttons.
                val actionDismissIntent = Intent(context, QuickLiftNotificationReceiver::class.java)
                actionDismissIntent.putExtra(QUICK_LIFT_NOTIFICATION_KEY, QUICK_LIFT_NOTIFICATION_ID)
                actionDismissIntent.putExtra(BEACON_BATTERY_KEY, beacon.battery)
                actionDismissIntent.putExtra(BEACON_HMAC_KEY, beacon.hmac)
                // These are activity launch flags placed on a broadcast intent.
                actionDismissIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                actionDismissIntent.action = QuickLiftNotificationReceiver.NOTIFICATION_ACTION_DISMISS

                quickLiftBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.common_value_dismiss), PendingIntent.getBroadcast(context, 1, actionDismissIntent, PendingIntent.FLAG_UPDATE_CURRENT))

                // The action is switched after the dismiss PendingIntent was built, and request
                // code 2 with the disable action gives a separate PendingIntent.
                actionDismissIntent.action = QuickLiftNotificationReceiver.NOTIFICATION_ACTION_DISABLE
                quickLiftBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.common_value_disable), PendingIntent.getBroadcast(context, 2, actionDismissIntent, PendingIntent.FLAG_UPDATE_CURRENT))

                NotificationManagerCompat.from(context).notify(QUICK_LIFT_NOTIFICATION_ID, quickLiftBuilder.build())
                // The quick-lift time is recorded only after a notification is actually posted,
                // never on the skipped branches.
                LiftOffPreferenceManager.setQuickLiftTime(context)
            } else {
                Timber.d("QuickLiftNotificationEnabled: $quickLiftNotificationEnabled")
                Timber.d("QuickLiftAllowed: $quickLiftAllowed")
            }
        }
    }

    /**
     * Sends a car call to the quick floor behind the tapped button. Without a stored enrollment it
     * does nothing and shows nothing. The building must have at least one car group, because
     * first() throws on an empty list.
     */
    fun doQuickLift(context: Context, beacon: Beacon, building: Building, destinationFloorKey: String) {
        val enrollment = Secrets.getEnrollment(context)
        if (enrollment != null) {
            // The enrollment's access token becomes the auth headers for the call.
            val authHeaders = ApiClient.getHeaders(enrollment.accessToken)
            val carGroup = building.carGroups.first()
            // Unknown keys fall back to the first quick floor
            var position = 0
            // Example: key "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}3" sets position 2,
            // which is the same quick floor that slot 3 showed in the notification.
            if (destinationFloorKey == "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}1") {
                position = 0
            }
            if (destinationFloorKey == "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}2") {
                position = 1
            }
            if (destinationFloorKey == "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}3") {
                position = 2
            }
            if (destinationFloorKey == "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}4") {
                position = 3
            }
            if (destinationFloorKey == "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}5") {
                position = 4
            }
            if (destinationFloorKey == "${QUICK_LIFT_NOTIFICATION_DESTINATION_FLOOR_KEY}6") {
                position = 5
            }
            // The slot must still exist in the car group passed in here. A position past the end
            // of quickFloors throws IndexOutOfBoundsException before any request is made.
            val quickFloor = carGroup.quickFloors[position]
            // The request pairs the beacon's battery and hmac with the chosen floor id, plus an
            // empty list and an empty string for its last two fields.
            val data = CarCallBeaconRequest(beacon.battery, beacon.hmac, quickFloor.floor.floorId, listOf(), "")
            // The API client is built for the host of the building's region, so each building's
            // call goes to its own region host.
            val apiClient = ApiClient.getClient(building.region.hostName)
            val apiCall = apiClient.carCall(authHeaders, data)
            // enqueue returns at once. The outcome arrives later in one of the two callbacks, each
            // of which posts a notification under the shared id.
            apiCall.enqueue(object : Callback<CarCallAllocation> {
                override fun onResponse(call: Call<CarCallAllocation>, response: Response<CarCallAllocation>) {
                    if (response.isSuccessful) {
                        // A successful response is expected to carry a body, and the allocated car
                        // is shown in the title.
                        val allocation = response.body()!!
                        val quickLiftBuilder = NotificationCompat.Builder(context, QUICK_LIFT_NOTIFICATION_CHANNEL)
                                .setContentTitle(context.getString(R.string.quicklift_notification_car_allocation_msg) + " " + allocation.car)
                                .setContentText(context.getString(R.string.quicklift_notification_car_allocation_title))
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setAutoCancel(true)


                        // The dismiss intent reuses action DISMISS with request code 1, matching
                        // the one built in shouldDoQuickLift. Under FLAG_UPDATE_CURRENT the shared
                        // PendingIntent gets these extras.
                        val actionDismissIntent = Intent(context, QuickLiftNotificationReceiver::class.java)
                        actionDismissIntent.putExtra(QUICK_LIFT_NOTIFICATION_KEY, QUICK_LIFT_NOTIFICATION_ID)
                        actionDismissIntent.putExtra(BEACON_BATTERY_KEY, beacon.battery)
                        actionDismissIntent.putExtra(BEACON_HMAC_KEY, beacon.hmac)
                        actionDismissIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        actionDismissIntent.action = QuickLiftNotificationReceiver.NOTIFICATION_ACTION_DISMISS
                        quickLiftBuilder.addAction(R.drawable.ic_launcher,
                                context.getString(R.string.common_value_dismiss),
                                PendingIntent.getBroadcast(context, 1, actionDismissIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        NotificationManagerCompat.from(context).notify(QUICK_LIFT_NOTIFICATION_ID, quickLiftBuilder.build())
                    } else {
                        // For an HTTP error, the raw error body is decoded as UTF-8 and shown as
                        // the notification text.
                        sendQuickLiftNotificationError(context, response.errorBody()!!.bytes().toString(Charsets.UTF_8))
                    }
                }

                override fun onFailure(call: Call<CarCallAllocation>, t: Throwable) {
                    // For a network or conversion failure, the throwable's localized message is
                    // shown. A null message becomes the text "null" through Kotlin's toString on a
                    // nullable value.
                    sendQuickLiftNotificationError(context, t.getLocalizedMessage().toString())
                }
            })
        }
    }

    /**
     * Shows msg as the text of a notification under the shared id, replacing whatever quick-lift
     * notification is currently posted.
     */
    fun sendQuickLiftNotificationError(context: Context, msg: String) {
        val quickLiftBuilder = NotificationCompat.Builder(context, QUICK_LIFT_NOTIFICATION_CHANNEL)
                .setContentTitle(context.getString(R.string.quicklift_notification_car_allocation_title))
                .setContentText(msg)
                .setSmallIcon(R.drawable.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)

        // Same action and request code as the dismiss buttons elsewhere, so all of them resolve to
        // one PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with this intent's, which
        // carry only the notification id.
        val actionDismissIntent = Intent(context, QuickLiftNotificationReceiver::class.java)
        actionDismissIntent.putExtra(QUICK_LIFT_NOTIFICATION_KEY, QUICK_LIFT_NOTIFICATION_ID)
        actionDismissIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        actionDismissIntent.action = QuickLiftNotificationReceiver.NOTIFICATION_ACTION_DISMISS
        quickLiftBuilder.addAction(R.drawable.ic_launcher,
                context.getString(R.string.common_value_dismiss),
                PendingIntent.getBroadcast(context, 1, actionDismissIntent, PendingIntent.FLAG_UPDATE_CURRENT))
        NotificationManagerCompat.from(context).notify(QUICK_LIFT_NOTIFICATION_ID, quickLiftBuilder.build())
    }

    /**
     * Replaces the app's dynamic launcher shortcuts with one per quick floor. On API levels below
     * N_MR1 it does nothing.
     */
    fun setShortcuts(context: Context, building: Building) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcuts: MutableList<ShortcutInfo> = arrayListOf()
            val quickFloors = calcQuickLifts(building)
            quickFloors.forEach {
                var title = it.destinationFloorMarking
                // A lobby floor takes the localized lobby label in place of its marking, for both
                // labels below.
                if (it.destinationFloorIsLobby) {
                    title = context.getString(R.string.shortcut_lobby)
                }
                // Numeric markings get the "floor" prefix, others are used as they are
                val markingNumber = try {
                    // The parse result is thrown away. Only success or failure matters. Example:
                    // marking "12" becomes the shortcut_floor string, a space, then "12". Marking
                    // "-1" also parses and gets the prefix, while "B2" stays "B2".
                    title.toInt()
                    context.getString(R.string.shortcut_floor) + " " + title
                } catch (e: NumberFormatException) {
                    title
                }

                // The long label adds the shortcut_long_title string in front of the short label.
                val longTitle = context.getString(R.string.shortcut_long_title) + " " + markingNumber
                // The shortcut opens MainActivity with the companion action and the destination
                // floor id as an extra. The activity flags start it in a fresh task.
                val intent = Intent(context, MainActivity::class.java).apply {
                    action = QUICK_LIFT_INTENT_ACTION
                    putExtra(QUICK_LIFT_DESTINATION_FLOOR_KEY, it.destinationFloorId)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }

                // The shortcut id is the raw floor marking, not the lobby or prefixed label. Two
                // quick floors with the same marking therefore share one id.
                val shortcutInfo = ShortcutInfo.Builder(context, it.destinationFloorMarking)
                        .setShortLabel(markingNumber)
                        .setLongLabel(longTitle)
                        .setIcon(Icon.createWithResource(context, R.drawable.ic_launcher))
                        .setIntent(intent)
                        .build()
                shortcuts.add(shortcutInfo)
            }
            Timber.d("Adding shortcuts: ${shortcuts.size}")
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            // Assigning the list replaces all existing dynamic shortcuts, so floors no longer in
            // the group disappear. An empty list removes them all.
            shortcutManager.dynamicShortcuts = shortcuts
        }
    }

    /**
     * Removes all dynamic shortcuts on N_MR1 and later. It skips the call and the log line when
     * none are set.
     */
    fun clearShortcuts(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            if (shortcutManager.dynamicShortcuts.isNotEmpty()) {
                Timber.d("Clearing shortcuts")
                shortcutManager.removeAllDynamicShortcuts()
            }
        }
    }

    /**
     * Public so that code outside this class can use the same action and extra name that the
     * shortcut intents carry.
     */
    companion object {

        const val QUICK_LIFT_INTENT_ACTION = "quicklift"
        const val QUICK_LIFT_DESTINATION_FLOOR_KEY = "destinationFloorId"
    }

}
