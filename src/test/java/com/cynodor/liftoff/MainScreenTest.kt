/*
 * Drives the main screen end to end under Robolectric against the LiftService that Host.install
 * returns. It covers start-up, token refresh, beacon-to-building display, floor dispatch, kiosk
 * calls, AutoLift and QuickLift, then tests a few beacon-manager rules directly. Most tests enroll
 * a phone through Host, start MainActivity and range a beacon built from LiftService.hmacOf of a
 * secret until the building name shows; Host.idleUntil is then given the screen state or service
 * record to wait for. Every activity opened through start is kept so tearDown can close it.
 */
package com.cynodor.liftoff

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynodor.liftoff.activities.AutoLiftConfirmActivity
import com.cynodor.liftoff.activities.CarAllocationActivity
import com.cynodor.liftoff.activities.MainActivity
import com.cynodor.liftoff.databinding.ActivityMainBinding
import com.cynodor.liftoff.events.BeaconFoundEvent
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.services.LiftOffFirebaseMessagingService
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.utils.TokenHelper
import com.google.android.material.tabs.TabLayout
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import stubs.Host
import stubs.LiftService

/** The main screen: start, session upkeep, beacon to building, dispatch, kiosk, AutoLift, QuickLift. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class MainScreenTest {
    /**
     * A getter, not a stored value, so each access asks RuntimeEnvironment for the application in
     * use.
     */
    private val app get() = RuntimeEnvironment.getApplication() as LiftOffApplication
    private lateinit var service: LiftService
    /**
     * Kept in start order so tearDown can walk it backwards; the out projection lets controllers
     * of different activity types share the list.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        // The service is installed and reset before every test, so each test begins from the
        // service's reset state.
        service = Host.install()
        service.reset()
        // Every test gets location permission, Bluetooth LE with the adapter on, and an
        // accelerometer. The accelerometer is the sensor the car-allocation test looks up and
        // shakes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(SensorManager::class.java)!!).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    }

    @After
    fun tearDown() {
        // Reversed so the activity started last is closed first. runCatching lets a controller
        // that fails to pause, stop or destroy fail without skipping the rest.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Stops the application's manager so its ranging does not carry on after the test.
        app.liftOffBeaconManager.stop()
        // Checked first because some tests have already unregistered the app.
        if (EventBus.getDefault().isRegistered(app)) EventBus.getDefault().unregister(app)
    }

    @Test
    fun startShowsSplashThenEnrollment() {
        // the start alone: no radio ticks reach the screen
        EventBus.getDefault().unregister(app)
        val main = start(MainActivity::class.java)
        // Right after setup the splash shows and enrollment does not. With nothing enrolled, the
        // wait ends on the enrollment fragment, with neither the splash nor the dispatch screen
        // left visible.
        assertTrue(fragment(main, R.id.splashFragment).isVisible)
        assertFalse(fragment(main, R.id.enrollmentFragment).isVisible)
        Host.idleUntil(6000) { fragment(main, R.id.enrollmentFragment).isVisible }
        assertFalse(fragment(main, R.id.splashFragment).isVisible)
        assertFalse(fragment(main, R.id.dispatchBuildingFragment).isVisible)
    }

    @Test
    fun expiredTokenIsRefreshedProfileGreetedAndPushTokenRegistered() {
        // The expired token is kept so the wait below can tell when a new one has replaced it.
        val expired = enrollExpired(ADA)
        val main = start(MainActivity::class.java)
        Host.idleUntil { Secrets.getEnrollment(app)!!.accessToken != expired }
        // The new token must also pass TokenHelper's expiry check, not just differ from the old
        // one.
        assertFalse(TokenHelper.isTokenExpired(Secrets.getEnrollment(app)!!.accessToken))
        val message = main.findViewById<TextView>(R.id.textViewDispatchBuildingMessage)!!
        Host.idleUntil { message.text.startsWith("Ada") }

        // Calls onNewToken directly on a Robolectric-built service; the wait then looks for a
        // device record under ADA whose body uuid is that token.
        Robolectric.setupService(LiftOffFirebaseMessagingService::class.java).onNewToken("push-token-1")
        Host.idleUntil { service.devices.any { it.phone == ADA && it.body.uuid == "push-token-1" } }
    }

    @Test
    fun refusedRefreshAlertsAndReturnsToEnrollment() {
        enrollExpired(ADA)
        service.reset() // the service forgets the refresh token
        val main = start(MainActivity::class.java)
        // The auth-error alert is found by its title and its positive button pressed. The expected
        // result is the enrollment page and no stored enrollment.
        Host.idleUntil { alert(main.getString(R.string.alert_msg_auth_error_title)) != null }
        alert(main.getString(R.string.alert_msg_auth_error_title))!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idleUntil(6000) { fragment(main, R.id.enrollmentFragment).isVisible }
        assertEquals(null, Secrets.getEnrollment(app))
    }

    @Test
    fun beaconShowsBuildingFloorsTabsAndQuickLifts() {
        // building returns only once the message names the building, so the text is final here.
        val main = building(ADA, LOBBY_LOW)
        val message = main.findViewById<TextView>(R.id.textViewDispatchBuildingMessage)!!.text.toString()
        assertEquals("You are in Harbour Tower. Where to?", message)
        val floors = main.findViewById<RecyclerView>(R.id.authorizedFloorList)!!
        // the low-rise floors but L, then the request-access tile
        Host.idleUntil { floors.adapter!!.itemCount == 9 && floors.childCount == 9 }
        assertEquals(View.VISIBLE, floors.getChildAt(8).findViewById<View>(R.id.buttonRequestAccess)!!.visibility)
        val tabs = main.findViewById<TabLayout>(R.id.tabFloorGroups)!!
        assertEquals(View.VISIBLE, tabs.visibility)
        // The tab titles are read in tab order.
        assertEquals(listOf("Low rise", "High rise"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The second tab shows another nine tiles, and "16" appears only once that group is shown.
        tabs.getTabAt(1)!!.select()
        Host.idleUntil { floors.adapter!!.itemCount == 9 && floorTile(main, "16") != null }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.textViewDispatchBuildingQuickLifts)!!.visibility)
        // Quick lifts show for this user, with six entries in their list.
        Host.idleUntil { main.findViewById<RecyclerView>(R.id.quickLiftFloorList)!!.adapter!!.itemCount == 6 }
    }

    @Test
    fun tappingAFloorShowsTheCarAndBackShakeOrTimeoutClose() {
        val main = building(ADA, LOBBY_LOW)
        // dispatch taps the tile marked "5" and returns the intent the main screen started.
        val allocation = dispatch(main, "5")
        // the stand-in's choice from L to 5 in the low-rise bank
        assertEquals("A", allocation.getStringExtra("CAR_ALLOCATION_CAR"))
        // single() also fails unless exactly one car call was sent.
        assertEquals("ht-5", service.carCalls.single().body.destinationFloorId)

        // The same intent opens the allocation screen three times, once for each way it closes:
        // the back menu item, a shake and a timeout.
        val shown = start(CarAllocationActivity::class.java, allocation)
        assertEquals("A", shown.findViewById<TextView>(R.id.textViewCarAllocationCar)!!.text.toString())
        assertEquals("5", shown.findViewById<TextView>(R.id.textViewCarAllocationFloor)!!.text.toString())
        // isFinishing turns true once the activity has called finish().
        shadowOf(shown).clickMenuItem(R.id.carAllocationMenuBack)
        assertTrue(shown.isFinishing)

        val shaken = start(CarAllocationActivity::class.java, allocation)
        val sensors = shadowOf(shaken.getSystemService(SensorManager::class.java)!!)
        val accelerometer = shaken.getSystemService(SensorManager::class.java)!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!
        // One accelerometer event, with 25 on the y axis, reaches the listeners the activity
        // registered, and that alone finishes the screen.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
            .setValues(floatArrayOf(0f, 25f, 0f)).setTimestamp(1L).build())
        assertTrue(shaken.isFinishing)

        val waited = start(CarAllocationActivity::class.java, allocation)
        // Thirty seconds of main-looper time pass with no input, after which the screen must have
        // finished itself.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(waited.isFinishing)
    }

    @Test
    fun refusedCallShowsTheDispatchAlert() {
        val main = building(ADA, LOBBY_LOW)
        // The tile for "5" is still expected to appear after the floor is removed in the service,
        // so tapping it sends a call the service refuses.
        service.users[ADA]!!.floors["ht"]!!.remove("ht-5")
        Host.idleUntil { floorTile(main, "5") != null }
        floorTile(main, "5")!!.performClick()
        Host.idleUntil { alert(main.getString(R.string.alert_msg_dispatching_error_title)) != null }
        // A refused call leaves no car-call record, and the app's dispatching flag ends false.
        assertTrue(service.carCalls.isEmpty())
        assertFalse(app.dispatching)
    }

    @Test
    fun kioskGroupSendsTheKioskCall() {
        // No tap happens: the beacon alone must bring a kiosk call under ADA whose hmac is that of
        // the lobby secret.
        building(ADA, MC_LOBBY, MC_UUID, "Maple Court")
        Host.idleUntil { service.kioskCalls.any { it.phone == ADA && it.body.hmac == LiftService.hmacOf(MC_LOBBY) } }
    }

    @Test
    fun autoLiftWithoutConfirmDispatchesAtOnce() {
        // With the parking beacon, a call to "ht-L" goes out without a tap, and then
        // CarAllocationActivity starts.
        val main = building(ADA, PARKING, PARKING_UUID)
        Host.idleUntil { service.carCalls.any { it.body.destinationFloorId == "ht-L" } }
        Host.idleUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == CarAllocationActivity::class.java.name }
    }

    @Test
    fun autoLiftWithConfirmOpensConfirmWhoseButtonDispatches() {
        val main = building(ADA, LOBBY_HIGH)
        // With the high-rise lobby beacon, the first activity started is the confirm screen, and
        // no car call exists until its button is used.
        Host.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AutoLiftConfirmActivity::class.java.name, intent.component!!.className)
        assertTrue(service.carCalls.isEmpty())
        val confirm = start(AutoLiftConfirmActivity::class.java, intent)
        assertTrue(confirm.findViewById<TextView>(R.id.textViewAutoLiftConfirmMessage)!!.text.contains("Floor 12"))
        // Tapping dispatch finishes the confirm screen. The call to "ht-12" is awaited only after
        // the main activity has been paused and resumed.
        confirm.findViewById<View>(R.id.buttonDispatch)!!.performClick()
        assertTrue(confirm.isFinishing)
        controllers.first().pause().resume() // back on the main screen
        Host.idleUntil { service.carCalls.any { it.body.destinationFloorId == "ht-12" } }
    }

    @Test
    fun quickLiftShortcutDispatchesItsFloorOnceTheBuildingShows() {
        // A QuickLift start carries action "quicklift" with the floor id as an extra, and building
        // passes this intent to MainActivity.
        val intent = Intent(app, MainActivity::class.java).setAction("quicklift").putExtra("destinationFloorId", "ht-7")
        building(ADA, LOBBY_LOW, intent = intent)
        Host.idleUntil { service.carCalls.any { it.body.destinationFloorId == "ht-7" } }
        // After the call is sent, the application's pending QuickLift floor id is expected to be
        // the empty string.
        assertEquals("", app.quickLiftFloorId)
    }

    // The rules beneath the screens

    @Test
    fun beaconSplitsMajorMinorIntoBatteryAndHmac() {
        // The expected values fit reading major's top two bits as the battery and joining major's
        // other 14 bits with minor's 16 bits into the hmac. So 0x4000 gives battery 1 and hmac 5,
        // and 0xC123 with 0x4567 gives battery 3 and 0x0123 joined to 0x4567, that is 0x01234567.
        val beacon = Beacon()
        beacon.setMajorMinor(0x4000, 5)
        assertEquals(1 to 5, beacon.battery to beacon.hmac)
        beacon.setMajorMinor(0xC123, 0x4567)
        assertEquals(3 to 0x01234567, beacon.battery to beacon.hmac)
    }

    @Test
    fun onlyBeaconsInRangeAreKeptAndTheNearestValidOneIsPublished() {
        val manager = app.liftOffBeaconManager
        // Each Host.range call reports one beacon under HT_UUID with the given major, minor and
        // distance.
        Host.range(app, HT_UUID, 1, 1, 25.0) // beyond 20 m
        assertTrue(manager.beacons.isEmpty())
        Host.range(app, HT_UUID, 1, 2, 2.5)
        Host.range(app, HT_UUID, 1, 3, 0.8)
        Host.range(app, HT_UUID, 0, 0, 0.3) // major and minor 0: invalid
        // The 2.5 m beacon, the 0.8 m beacon and the invalid one are all kept here; validity is
        // not yet applied.
        assertEquals(3, manager.beacons.size)
        // Registered only around the publish call.
        val seen = Seen(Thread.currentThread())
        EventBus.getDefault().register(seen)
        try {
            manager.publishBestBeacon()
        } finally {
            // Unregistered in finally, so a failure does not leave Seen subscribed into later
            // tests.
            EventBus.getDefault().unregister(seen)
        }
        // Exactly one event is seen, for major 1 and minor 3. The 0.3 m beacon is nearer but
        // invalid, so the 0.8 m one wins; 1 shl 16 or 3 is its hmac, 65539.
        assertEquals(listOf(1 shl 16 or 3), seen.beacons.map { it?.hmac })
        // Publishing leaves two of the three beacons in the manager.
        assertEquals(2, manager.beacons.size)
    }

    /**
     * Records only events delivered on the test thread. With EventBus's default thread mode a
     * subscriber runs on the posting thread, so only posts made synchronously by the direct
     * publishBestBeacon call are counted.
     */
    class Seen(private val thread: Thread) {
        val beacons = CopyOnWriteArrayList<Beacon?>()

        @Subscribe
        fun onBeaconFound(event: BeaconFoundEvent) {
            if (Thread.currentThread() == thread) beacons += event.beacon
        }
    }

    @Test
    fun showWhatPutsLocationBeforeProximityBeforeDetermining() {
        // Enrolled, so the main screen goes past enrollment; the manager's fields are then set by
        // hand.
        Host.enroll(app, ADA)
        val main = start(MainActivity::class.java)
        // no radio ticks: the screen follows the manager's state alone
        EventBus.getDefault().unregister(app)
        app.liftOffBeaconManager.stop()
        Host.idleUntil(6000) { app.showedSplash }
        Thread.sleep(200)
        val manager = app.liftOffBeaconManager
        // With neither location mode allowed and five misses, the location-off alert shows,
        // because location is judged before proximity.
        manager.always = false
        manager.whileUsing = false
        manager.noBeaconCount = 5
        main.showWhat()
        Host.idleUntil { alert(main.getString(R.string.locationoff_msg_title)) != null }
        // With while-in-use location allowed and the five misses still set, the not-in-proximity
        // alert replaces the location-off one.
        manager.whileUsing = true
        main.showWhat()
        Host.idleUntil { alert(main.getString(R.string.not_in_prox_msg_title)) != null }
        assertEquals(null, alert(main.getString(R.string.locationoff_msg_title)))
        manager.noBeaconCount = 0
        main.showWhat()
        // With no misses, no alert remains and the activity indicator shows, which is the
        // determining state in the test's name.
        Host.idleUntil { alert(main.getString(R.string.not_in_prox_msg_title)) == null }
        // The binding is fetched from the content view's first child, the layout root whose tag
        // holds it.
        val root = main.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        assertEquals(View.VISIBLE, DataBindingUtil.getBinding<ActivityMainBinding>(root)!!.activityIndicator.visibility)
    }

    @Test
    fun oneGroupWithFewFloorsHasNoTabsNorQuickLiftsAndTheRequestTileSpansTheRow() {
        // GRACE's floors fit one group: two floor tiles plus the request tile.
        val main = building(GRACE, LOBBY_LOW)
        val floors = main.findViewById<RecyclerView>(R.id.authorizedFloorList)!!
        Host.idleUntil { floors.adapter!!.itemCount == 3 }
        val spans = (floors.layoutManager as GridLayoutManager).spanSizeLookup
        // The two floor tiles take one span each and the request tile takes three, the whole row.
        assertEquals(listOf(1, 1, 3), (0..2).map { spans.getSpanSize(it) })
        assertEquals(View.GONE, main.findViewById<View>(R.id.tabFloorGroups)!!.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.textViewDispatchBuildingQuickLifts)!!.visibility)
    }

    /**
     * setup() takes the activity through create, start and resume until it is visible. The
     * controller is added before setup runs, so tearDown closes it even if setup throws.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /**
     * A missing fragment fails the test at once through !!.
     */
    private fun fragment(activity: MainActivity, id: Int): Fragment = activity.supportFragmentManager.findFragmentById(id)!!

    private fun enrollExpired(phone: String): String {
        // The property is set only around Host.enroll; finally clears it even when enroll throws,
        // so later enrollments do not see it.
        System.setProperty("liftoff.stub.tokenSeconds", "-60")
        try {
            return Host.enroll(app, phone).accessToken
        } finally {
            System.clearProperty("liftoff.stub.tokenSeconds")
        }
    }

    /**
     * Returns the last dialog still showing with exactly that title, or null. Dismissed dialogs
     * stay in ShadowAlertDialog's list, which is why isShowing is checked.
     */
    private fun alert(title: String): AlertDialog? = ShadowAlertDialog.getShownDialogs()
        .filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && shadowOf(it).title?.toString() == title }

    /** Enrolls, starts the main screen and ranges the beacon until its building shows. */
    private fun building(phone: String, secret: String, uuid: String = HT_UUID, name: String = "Harbour Tower", intent: Intent? = null): MainActivity {
        Host.enroll(app, phone)
        val main = start(MainActivity::class.java, intent)
        val message = main.findViewById<TextView>(R.id.textViewDispatchBuildingMessage)!!
        // The beacon is ranged again on each check rather than once, so it keeps being reported
        // until the building name shows.
        Host.idleUntil(10000) { range(secret, uuid); message.text.contains(name) }
        return main
    }

    private fun range(secret: String, uuid: String) {
        // For example, a value of 0x01234567 gives major 0x0123 and minor 0x4567; ushr keeps a set
        // top bit from producing a negative major. The 1.0 m distance is inside the 20 m limit.
        val value = LiftService.hmacOf(secret)
        Host.range(app, uuid, value ushr 16, value and 0xFFFF, 1.0)
    }

    private fun floorTile(main: MainActivity, marking: String): View? {
        val floors = main.findViewById<RecyclerView>(R.id.authorizedFloorList)!!
        // Only tiles laid out as children are searched, so a tile off screen is not found and null
        // is returned. The container is returned because callers click it.
        return (0 until floors.childCount).map { floors.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.dispatchFloor)!!.text.toString() == marking }
            ?.findViewById(R.id.dispatchFloorContainer)
    }

    private fun dispatch(main: MainActivity, marking: String): Intent {
        Host.idleUntil { floorTile(main, marking) != null }
        floorTile(main, marking)!!.performClick()
        // peek waits without taking the intent; nextStartedActivity then removes it, so a later
        // peek sees the next one.
        Host.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        return shadowOf(main).nextStartedActivity.also {
            assertEquals(CarAllocationActivity::class.java.name, it.component!!.className)
        }
    }

    companion object {
        /**
         * Phone numbers for Host.enroll, beacon UUIDs, and secrets that range turns into major and
         * minor through LiftService.hmacOf.
         */
        const val ADA = "+14165550101"
        const val GRACE = "+14165550102"
        const val HT_UUID = "c25e8ed8-5ada-47ed-8e09-6970aee05c05"
        const val PARKING_UUID = "e11123ee-1bcd-43d8-9934-2aaa6b405932"
        const val MC_UUID = "845b9872-6d57-43d3-b966-d3454d271b31"
        const val LOBBY_LOW = "ht-lobby-low-51c2"
        const val LOBBY_HIGH = "ht-lobby-high-8d07"
        const val PARKING = "ht-parking-p1-3e9a"
        const val MC_LOBBY = "mc-lobby-a41f"
    }
}
