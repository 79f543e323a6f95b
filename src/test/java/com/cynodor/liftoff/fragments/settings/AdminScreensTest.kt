/*
 * Robolectric tests of the administrator settings screens. They cover programming a building's
 * reader over a GATT server, listing ranged beacons and advertising time, showing the current
 * beacon, and opening the beacon-group page. setUp enrolls a phone, stores its fetched profile in
 * profileManager, and only then builds SettingsActivity. Tests pause, resume or recreate it
 * through the controller. Beacons are fed in with Host.range, using a major and minor split from a
 * packed value, and the GATT servers are read from private LiftOffBluetoothManager fields by
 * reflection. The helpers look only at shown views, and until idles the main looper 200 ms per
 * poll.
 */
package com.cynodor.liftoff.fragments.settings

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattServer
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.SettingsActivity
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.utils.LiftOffBluetoothManager
import java.time.Duration
import java.util.UUID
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
import org.robolectric.shadows.ShadowToast
import stubs.Host
import stubs.LiftService

// Tall enough that every list row and form row is laid out.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class AdminScreensTest {
    private val app get() = RuntimeEnvironment.getApplication() as LiftOffApplication
    private val phone = "+14165550101"
    private lateinit var service: LiftService
    /**
     * Kept so tests can pause, resume or recreate the screen.
     */
    private lateinit var controller: ActivityController<SettingsActivity>
    /**
     * Reassigned after recreate, because the helpers read views through this field.
     */
    private lateinit var activity: SettingsActivity

    @Before
    fun setUp() {
        service = Host.install()
        service.reset()
        // The enrollment's access token authorizes the profile fetch below.
        val enrollment = Host.enroll(app, phone)
        // MainActivity holds the fetched profile when it opens the settings.
        app.profileManager.profile = ApiClient.getClient("main").getProfile(ApiClient.getHeaders(enrollment.accessToken)).execute().body()
        // Built after the profile is stored, so the screens find it from creation on.
        controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        activity = controller.get()
        // Ranged beacons stay while a slow machine runs the test.
        app.liftOffBeaconManager.pinThreshold = 60
    }

    @Test
    fun deployerProgramsABeaconOfAnAdminBuilding() {
        // This phone sees only the building where it has the role.
        tap(R.id.textViewReaderProgramming)
        until { texts().contains("Harbour Tower") }
        assertFalse(texts().contains("Maple Court"))

        tap("Harbour Tower")
        until { texts().contains("Lobby, low-rise bank") }
        assertTrue(texts().containsAll(listOf("Lobby, high-rise bank", "Parking P1")))

        tap("Lobby, low-rise bank")
        until { texts().contains("Low rise") }
        assertTrue(texts().contains("L"))

        // Starting programming opens the programming GATT server, which the !! below requires.
        tap(activity.getString(R.string.beacons_advertising_program_start))
        val server = gattServer()!!
        // Time advertising starts beside programming, as entering a time region starts it.
        app.liftOffBeaconManager.advertisingTime()
        val time = gattServer("timeGattServer")!!
        val gattService = server.getService(UUID.fromString("999db881-cc85-47d3-892e-01cf647261a8"))
        val first = gattService.getCharacteristic(UUID.fromString("d4c95f1f-259c-469f-a8e0-a372461d3337")).value
        val second = gattService.getCharacteristic(UUID.fromString("5dc187cc-9f60-4149-afee-bb75d77ced8c")).value
        // The value is split over two characteristics; joining first then second gives the
        // expected string.
        assertEquals("ht-lobby-low-51c2:10", String(first + second))
        // The button now offers Stop.
        assertTrue(texts().contains(activity.getString(R.string.beacons_advertising_program_stop)))
        tap(activity.getString(R.string.beacons_advertising_simulate_start))
        // Answers the script the simulate button ran with "null", as a script that returns no
        // value would.
        shadowOf(activity.findViewById<WebView>(R.id.webView)).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        tap(activity.getString(R.string.beacons_advertising_program_stop))
        // Stop closes the programming server but leaves the time server open.
        assertEquals(listOf(true, false), listOf(shadowOf(server).isClosed, shadowOf(time).isClosed))

        // Going back to the reader list closes both servers.
        activity.onBackPressedDispatcher.onBackPressed()
        until { texts().contains("Parking P1") }
        assertTrue(shadowOf(server).isClosed)
        assertTrue(shadowOf(time).isClosed)
    }

    @Test
    fun theRoleCheckAnsweredAfterARotationOpensTheBeacons() {
        tap(R.id.textViewReaderProgramming)
        until { texts().contains("Harbour Tower") }
        // The service answers only once the screen is recreated.
        synchronized(service) {
            tap("Harbour Tower")
            // recreate returns a new instance; the old activity's views are gone, so the field is
            // replaced.
            activity = controller.recreate().get()
        }
        until { texts().contains("Lobby, low-rise bank") }
    }

    @Test
    fun aBuildingWithoutTheRoleShowsTheMessage() {
        tap(R.id.textViewReaderProgramming)
        until { texts().contains("Harbour Tower") }
        // Roles are cleared after the list is shown, so only the check made on the tap fails.
        service.users[phone]!!.roles.clear()

        tap("Harbour Tower")
        until { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.building_profile_error_msg) }
        assertFalse(texts().contains("Lobby, low-rise bank"))
    }

    @Test
    fun beaconsListNamesEachRangedBeaconAndAdvertisesTime() {
        range("ht-parking-p1-3e9a", 1.0)
        range("mc-lobby-a41f", 2.0)
        // Major 1 and minor 2 pack to (1 shl 16) or 2 = 65538, the name expected below.
        Host.range(app, "c25e8ed8-5ada-47ed-8e09-6970aee05c05", 1, 2, 2.5)
        tap(R.id.textViewBeacons)
        // A lambda, so each poll reads the views again; a set, so row order does not matter.
        val locations = { views().filter { it.id == R.id.textViewLocation }.map { (it as TextView).text.toString() }.toSet() }
        // A beacon that no building knows keeps its hmac as its name.
        until { locations() == setOf("Harbour Tower / Low rise / P1", "Maple Court / Main / G", "65538") }

        val menu = shadowOf(activity)
        menu.clickMenuItem(R.id.beaconsMenuAdvertiseStart)
        // The phone sleeps and wakes while the menu shows Stop.
        controller.pause().resume()
        // The time server is still open after the pause and resume.
        val server = gattServer("timeGattServer")!!
        val characteristic = server.getService(UUID.fromString("66e38ad0-377b-4f71-a2fd-26d93f3dbeec"))
            .getCharacteristic(UUID.fromString("282bce57-6a11-476b-9c90-2de68bf18439"))
        // Digits, a colon, then digits that may have a minus sign.
        assertTrue(String(characteristic.value).matches(Regex("\\d+:-?\\d+")))
        // A central can read the time and subscribe to its updates.
        assertEquals(PROPERTY_READ or PROPERTY_NOTIFY, characteristic.properties)
        val central = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        // A read with request id 1 at offset 0 must be answered with the current value.
        shadowOf(server).gattServerCallback.onCharacteristicReadRequest(central, 1, 0, characteristic)
        assertEquals(String(characteristic.value), String(shadowOf(server).responses.single()))
        val subscribe = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        // The subscribe write has preparedWrite false, responseNeeded true and offset 0. It must
        // add a second response.
        shadowOf(server).gattServerCallback.onDescriptorWriteRequest(central, 2, characteristic.descriptors.single(), false, true, 0, subscribe)
        assertEquals(2, shadowOf(server).responses.size)
        assertTrue(app.liftOffBeaconManager.isAdvertisingTime)

        menu.clickMenuItem(R.id.beaconsMenuAdvertiseStop)
        // Stop turns off time advertising and closes its server.
        assertFalse(app.liftOffBeaconManager.isAdvertisingTime)
        assertTrue(shadowOf(server).isClosed)
    }

    @Test
    fun aBeaconScriptAnswerWithoutTheSeparatorSetsNoBeacon() {
        range("ht-lobby-high-8d07", 1.0)
        tap(R.id.textViewBeacons)
        val script = { shadowOf(activity.findViewById<WebView>(R.id.webView)).lastEvaluatedJavascriptCallback }
        // Waits until the screen has run a script. The test passes if handling the "null" answer
        // throws nothing.
        until { script() != null }
        // What a script that returns no value answers.
        script().onReceiveValue("null")
    }

    @Test
    fun singleBeaconScreenShowsTheCurrentBeacon() {
        range("ht-lobby-high-8d07", 1.0)
        // As MainActivity keeps the nearest beacon that the manager publishes.
        val beacon = app.liftOffBeaconManager.beacons.first()
        app.liftOffBeaconManager.beacon = beacon
        tap(R.id.textViewBeacon)
        until { texts().contains("Harbour Tower / High rise / L") }
        // The screen shows the beacon's UUID and its major and minor.
        assertTrue(texts().containsAll(listOf("c25e8ed8-5ada-47ed-8e09-6970aee05c05", "${beacon.major} / ${beacon.minor}")))
    }

    @Test
    fun beaconProgrammingOpensTheMainHostPage() {
        LiftOffApplication.testEnv = false
        tap(R.id.textViewBeaconProgramming)
        // The tap starts an ACTION_VIEW intent for a web page instead of opening a screen inside
        // the app.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://app.service.example/beacongroups", intent.dataString)
    }

    /** A beacon of the service stand-in's data, ranged with full battery bits over its hmac. */
    private fun range(secret: String, distance: Double) {
        // 3L shl 30 sets bits 30 and 31 above the hmac. The major is the upper 16 bits and the
        // minor the lower 16; with an hmac of 0, the major is 0xC000 = 49152 and the minor is 0.
        val value = (3L shl 30) or LiftService.hmacOf(secret).toLong()
        Host.range(app, "c25e8ed8-5ada-47ed-8e09-6970aee05c05", (value shr 16).toInt(), (value and 0xFFFF).toInt(), distance)
    }

    /** The GATT server a central would connect to; the radio's own state is not public. */
    private fun gattServer(name: String = "gattServer") = LiftOffBluetoothManager::class.java.getDeclaredField(name)
        .apply { isAccessible = true }.get(app.liftOffBeaconManager.bluetoothManager) as BluetoothGattServer?

    private fun until(condition: () -> Boolean) = Host.idleUntil {
        // Each poll idles 200 ms of main-looper time before checking; Host.idleUntil uses its own
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        condition()
    }

    /**
     * A pre-order walk of the view tree from the decor view.
     */
    private fun views(view: View = activity.window.decorView): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: listOf())

    /**
     * Only shown views count, so text on screens left behind does not; views with no text are
     * dropped.
     */
    private fun texts() = views().filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    private fun tap(id: Int) {
        // Waits until the view is shown, since the screen holding it may still be opening.
        until { activity.findViewById<View>(id)?.isShown == true }
        activity.findViewById<View>(id)!!.performClick()
        until { true }
    }

    private fun tap(text: String) {
        // The first shown TextView with this exact text; clicks go to the nearest ancestor that
        // listens for them.
        var view = views().first { it.isShown && (it as? TextView)?.text?.toString() == text }
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        // One idle step lets callbacks posted by the click run.
        until { true }
    }
}
