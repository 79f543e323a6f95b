/*
 * Drives the app's notification flows under Robolectric against the in-JVM LiftService and checks
 * both the notifications posted and the calls the service recorded. Some tests go the way a phone
 * would (enroll, send MainActivity to the background, feed one ranged beacon, then poll until the
 * notification appears); the others call the AutoLift or QuickLift manager directly with a Beacon
 * and the Building the service returns. Actions are sent through their PendingIntents, and the
 * main looper is then idled so the receivers and Retrofit callbacks can run. setUp must run first
 * so every test starts from freshly loaded service data with no recorded calls.
 */
package com.cynodor.liftoff.receivers

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.MainActivity
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.services.LiftOffFirebaseMessagingService
import com.cynodor.liftoff.utils.KioskCallManager
import com.cynodor.liftoff.utils.LiftOffPreferenceManager
import com.cynodor.liftoff.utils.Secrets
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Host
import stubs.LiftService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DevicePendingIntent::class])
class NotificationsTest {
    /**
     * A getter rather than a stored value, because Robolectric gives each test its own
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as LiftOffApplication
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val ada = "+14165550101"
    /**
     * A beacon secret; LiftService.hmacOf turns it into the hmac that both the ranged beacon and
     * the service's beacon lookup use.
     */
    private val lowLobby = "ht-lobby-low-51c2"
    private val autoLift = AutoLiftNotificationReceiver.NOTIFICATION_ID_VALUE
    private val quickLift = QuickLiftNotificationReceiver.NOTIFICATION_ID_VALUE
    private lateinit var service: LiftService

    @Before
    fun setUp() {
        service = Host.install()
        // Reloads the data file and clears recorded car and kiosk calls, so the single() and
        // isEmpty() checks below see only this test's calls.
        service.reset()
    }

    @After
    fun tearDown() {
        // The application of each test ranges on its own thread; later tests must not hear it.
        app.liftOffBeaconManager.stop()
        EventBus.getDefault().unregister(app)
    }

    @Test
    fun arrivalAtAKioskGroupSendsTheKioskCall() {
        arriveInBackground("+14165550102", "mc-lobby-a41f")
        until { notifications.getNotification(KioskCallManager.NOTIFICATION_ID_VALUE) != null }
        // single() also fails if the kiosk call was sent more than once.
        assertEquals(LiftService.hmacOf("mc-lobby-a41f"), service.kioskCalls.single().body.hmac)
        assertEquals(app.getString(R.string.notification_kiosk_lift_title), title(KioskCallManager.NOTIFICATION_ID_VALUE))
    }

    @Test
    fun autoLiftYesCallsTheCarAndNotifiesTheAllocation() {
        arriveInBackground(ada, "ht-lobby-high-8d07")
        until { notifications.getNotification(autoLift) != null }
        // The Yes action's intent goes to the AutoLift receiver, which places the car call; the
        // allocated car comes back asynchronously, hence the wait below.
        fire(action(autoLift, R.string.common_value_yes))
        until { title(autoLift) == app.getString(R.string.autolift_notification_car_allocation_msg) + " D" }
        assertEquals("ht-12", service.carCalls.single().body.destinationFloorId)
    }

    @Test
    fun quickLiftFloorCallsThatFloorWithTheBeaconsBatteryAndHmac() {
        arriveInBackground(ada, lowLobby)
        until { notifications.getNotification(quickLift) != null }
        tapFloor(R.id.quicklift_destinationFloor3)
        until { title(quickLift) == app.getString(R.string.quicklift_notification_car_allocation_msg) + " C" }
        val call = service.carCalls.single().body
        assertEquals(listOf(3, LiftService.hmacOf(lowLobby), "ht-4"), listOf(call.batteryLife, call.hmac, call.destinationFloorId))
    }

    @Test
    fun autoLiftNoOnlyCancelsThePrompt() {
        Host.enroll(app, ada)
        // The manager is called directly, without ranging, so the prompt is posted before the call
        // returns and no wait is needed.
        app.autoLiftManager.shouldAutoLift(app, beacon("ht-lobby-high-8d07"), building("ht-lobby-high-8d07"))
        fire(action(autoLift, R.string.common_value_no))
        assertNull(notifications.getNotification(autoLift))
        assertTrue(service.carCalls.isEmpty())
    }

    @Test
    fun quickLiftDisableAndDismissPlaceNoCall() {
        Host.enroll(app, ada)
        app.quickLiftManager.shouldDoQuickLift(app, beacon(lowLobby), building(lowLobby))
        fire(action(quickLift, R.string.common_value_disable))
        assertFalse(LiftOffPreferenceManager.isQuickLiftNotificationEnabled(app))
        assertNull(notifications.getNotification(quickLift))

        LiftOffPreferenceManager.setQuickLiftNotificationEnabled(app, true)
        // Without moving the last offer back 15 minutes, the interval check would suppress the
        // second prompt, as the next test shows at 14.
        lastQuickLiftMinutesAgo(15)
        app.quickLiftManager.shouldDoQuickLift(app, beacon(lowLobby), building(lowLobby))
        fire(action(quickLift, R.string.common_value_dismiss))
        assertNull(notifications.getNotification(quickLift))
        assertTrue(LiftOffPreferenceManager.isQuickLiftNotificationEnabled(app))
        assertTrue(service.carCalls.isEmpty())
    }

    @Test
    fun quickLiftIsOfferedOncePerInterval() {
        Host.enroll(app, ada)
        app.quickLiftManager.shouldDoQuickLift(app, beacon(lowLobby), building(lowLobby))
        assertNotNull(notifications.getNotification(quickLift))
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        lastQuickLiftMinutesAgo(14)
        app.quickLiftManager.shouldDoQuickLift(app, beacon(lowLobby), building(lowLobby))
        assertNull(notifications.getNotification(quickLift))

        // The test environment waits 3 minutes instead of 15.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(LiftOffPreferenceManager.TestEnvKey, true).commit()
        lastQuickLiftMinutesAgo(3)
        app.quickLiftManager.shouldDoQuickLift(app, beacon(lowLobby), building(lowLobby))
        assertNotNull(notifications.getNotification(quickLift))
    }

    @Test
    fun quickLiftShowsOnlyTheGroupsQuickFloors() {
        Host.enroll(app, ada)
        val building = building(lowLobby).apply { carGroups.first().quickFloors = carGroups.first().quickFloors.take(2) }
        app.quickLiftManager.shouldDoQuickLift(app, beacon(lowLobby), building)
        // Applying the big content view into a FrameLayout inflates the expanded layout, so its
        // floor slots can be inspected and clicked.
        val expanded = notifications.getNotification(quickLift)!!.bigContentView.apply(app, FrameLayout(app))
        val slots = listOf(R.id.quicklift_destinationFloor2, R.id.quicklift_destinationFloor3)
        // With only two quick floors left, the second slot stays visible and the third is gone.
        assertEquals(listOf(View.VISIBLE, View.GONE), slots.map { expanded.findViewById<View>(it)!!.visibility })
    }

    @Test
    fun aRefusedCallPostsTheErrorNotificationAndItsDismissCancelsIt() {
        Host.enroll(app, ada)
        app.quickLiftManager.shouldDoQuickLift(app, beacon(lowLobby), building(lowLobby))
        // Taking the destination floor from the user's allowed floors makes the service answer 400
        // "This floor is not authorized", and the app shows that message as the notification text.
        service.users[ada]!!.floors["ht"]!!.remove("ht-4")
        tapFloor(R.id.quicklift_destinationFloor3)
        until { text(quickLift) == "This floor is not authorized" }
        assertEquals(app.getString(R.string.quicklift_notification_car_allocation_title), title(quickLift))
        fire(action(quickLift, R.string.common_value_dismiss))
        assertNull(notifications.getNotification(quickLift))

        app.autoLiftManager.shouldAutoLift(app, beacon("ht-lobby-high-8d07"), building("ht-lobby-high-8d07"))
        service.users[ada]!!.floors["ht"]!!.remove("ht-12")
        fire(action(autoLift, R.string.common_value_yes))
        until { text(autoLift) == "This floor is not authorized" }
        fire(action(autoLift, R.string.common_value_dismiss))
        assertNull(notifications.getNotification(autoLift))
    }

    @Test
    fun aPushMessageIsNotifiedAndItsDismissCancelsIt() {
        val id = MessageNotificationReceiver.NOTIFICATION_ID_VALUE
        // The gcm.n. keys carry a notification payload in the FCM bundle; the body becomes the
        // notification text checked below.
        val message = RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); putString("gcm.n.body", "Lift 3 is out of service") })
        Robolectric.setupService(LiftOffFirebaseMessagingService::class.java).onMessageReceived(message)
        assertEquals("Lift 3 is out of service", text(id))
        fire(action(id, R.string.common_value_dismiss))
        assertNull(notifications.getNotification(id))
    }

    @Test
    fun bootCompletedReachesBootReceiver() {
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        // This checks only that the manifest registers BootReceiver for the boot broadcast; the
        // receiver is not run.
        assertTrue(shadowOf(app).getReceiversForIntent(boot).any { it is BootReceiver })
    }

    /** Enrolled, MainActivity sent to the background, then the beacon stand-in ranges the beacon. */
    private fun arriveInBackground(phone: String, secret: String) {
        Host.enroll(app, phone)
        // setup, pause and stop take the activity through the lifecycle a user leaving the app
        // would.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        assertTrue(app.inBackground)
        // The beacon's 32-bit value is the battery level in the bits from 30 up and the hmac, at
        // most 30 bits after hmacOf's mask, below them. For battery 3, 3 shl 30 is 0xC0000000, so
        // major (the high 16 bits) is 0xC000 plus the hmac's top 14 bits, and minor is the hmac's
        // low 16 bits.
        val value = (3L shl 30) or LiftService.hmacOf(secret).toLong()
        Host.range(app, "c25e8ed8-5ada-47ed-8e09-6970aee05c05", (value shr 16).toInt(), (value and 0xFFFF).toInt(), 1.0)
    }

    private fun beacon(secret: String) = Beacon().apply { setBatteryHmac(3, LiftService.hmacOf(secret)) }

    /** The building MainActivity fetches for the beacon. */
    private fun building(secret: String): Building {
        // The request needs a stored enrollment, so the test must call Host.enroll first. It runs
        // synchronously on the test thread.
        val headers = ApiClient.getHeaders(Secrets.getEnrollment(app)!!.accessToken)
        // If no beacon matches this hmac, the service returns an empty list and first() throws.
        val query = mapOf("batteryLife" to "3", "hmac" to LiftService.hmacOf(secret).toString())
        return ApiClient.getClient("main").getBeaconBuildings(headers, query).execute().body()!!.first()!!
    }

    private fun lastQuickLiftMinutesAgo(minutes: Long) {
        // The preference holds seconds since the epoch, not milliseconds.
        val time = System.currentTimeMillis() / 1000 - minutes * 60
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(LiftOffPreferenceManager.QuickLiftTimeIntervalSince1970Key, time).commit()
    }

    private fun title(id: Int) = notifications.getNotification(id)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    private fun text(id: Int) = notifications.getNotification(id)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    private fun action(id: Int, title: Int) =
        notifications.getNotification(id)!!.actions.first { it.title == app.getString(title) }.actionIntent

    /** Taps a floor of the expanded QuickLift notification. */
    private fun tapFloor(id: Int) {
        val expanded = notifications.getNotification(quickLift)!!.bigContentView.apply(app, FrameLayout(app))
        // The click sends the slot's PendingIntent; pause then lets the broadcast reach its
        // receiver.
        expanded.findViewById<View>(id)!!.performClick()
        pause()
    }

    /** Sends the action's intent as the system does when the action is tapped. */
    private fun fire(action: PendingIntent) {
        action.send()
        pause()
    }

    private fun pause() {
        // This advances the looper's clock by 300 ms and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /**
     * Polls for up to 10 seconds of real time, advancing the looper 200 ms on each round, because
     * the service answers on its own threads and the callbacks only run once they reach the main
     * looper.
     */
    private fun until(condition: () -> Boolean) = Host.idleUntil(10000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        condition()
    }
}
