/*
 * Robolectric tests of finding a building and sending an access request. They cover the proximity
 * alert on MainActivity, the building list in LocationsActivity filtered by a GPS fix, and the
 * note check and sending in RequestAccessActivity. Each test enrolls one phone with the service
 * from Host, drives activities built by Robolectric, and reads the sent requests back from
 * service.users. The until helper advances the main looper 100 ms per poll while Host.idleUntil
 * repeats the check, so network replies and dialogs land before the asserts. View-tree helpers
 * read the building names and tap a row by its text.
 */
package com.cynodor.liftoff.fragments.dispatch

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.AlertDialog
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.LocationsActivity
import com.cynodor.liftoff.activities.MainActivity
import com.cynodor.liftoff.activities.RequestAccessActivity
import com.cynodor.liftoff.utils.NotInProximityMessage
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.Host
import stubs.LiftService

@RunWith(RobolectricTestRunner::class)
class LocationsTest {
    /**
     * Read on every access rather than stored, because Robolectric gives each test a new
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as LiftOffApplication
    private val phone = "+14165550102"
    /**
     * Assigned in setUp before any test body runs.
     */
    private lateinit var service: LiftService

    @Before
    fun setUp() {
        service = Host.install()
        // reset runs before enroll, so the phone is enrolled against the reset service and its
        // enrollment is not cleared by the reset.
        service.reset()
        Host.enroll(app, phone)
    }

    @After
    fun tearDown() {
        // The application of each test ranges on its own thread; later tests must not hear it.
        app.liftOffBeaconManager.stop()
        EventBus.getDefault().unregister(app)
    }

    @Test
    fun notInProximityLeadsToAnAccessRequest() {
        // Enrolled, location allowed and the beacon stand-in silent: MainActivity tells the user so.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        // setup() takes MainActivity through create, start and resume, which starts the work that
        // leads to the alert.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits up to 15000 ms instead of the default 5000. The ?. keeps the check false, not
        // failing, until some alert dialog exists.
        until(15000) { shadowOf(ShadowAlertDialog.getLatestAlertDialog())?.title == app.getString(R.string.not_in_prox_msg_title) }
        // The negative button of the proximity alert is the one that starts the locations screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity on the next
        // line still returns it.
        until { shadowOf(main).peekNextStartedActivity() != null }
        val locations = open(shadowOf(main).nextStartedActivity)
        // No fix has been set in this test, so both buildings are expected, in list order.
        until { buildingNames(locations) == listOf("Harbour Tower", "Maple Court") }

        tap(locations, "Maple Court")
        val started = shadowOf(locations).nextStartedActivity
        // The started intent carries the tapped building's id under this extra key.
        assertEquals("mc", started.getStringExtra("REQUEST_ACCESS_BUILDING_ID"))
        val request = open(started)
        request.findViewById<TextView>(R.id.editTextNote)!!.text = "Visiting floor 4"
        shadowOf(request).clickMenuItem(R.id.requestAccessMenuSave)
        // Waits for the reply to arrive. single() then also fails if more than one request was
        // sent.
        until { service.users[phone]!!.requests.isNotEmpty() }
        val sent = service.users[phone]!!.requests.single()
        assertEquals("mc" to "Visiting floor 4", sent.building.buildingId to sent.note)

        val submitted = app.getString(R.string.alert_msg_req_access_submitted_title)
        // Searches every shown dialog by title instead of taking the latest, and skips dialogs
        // that are not AlertDialogs.
        until { ShadowDialog.getShownDialogs().any { (it as? AlertDialog)?.let { shadowOf(it).title } == submitted } }
        ShadowDialog.getShownDialogs().first { (it as? AlertDialog)?.let { shadowOf(it).title } == submitted }.dismiss()
        // Dismissing the confirmation is what finishes the request screen.
        until { request.isFinishing }
    }

    @Test
    fun dismissingTheNotInProximityMessageRunsItsDismissActionOnce() {
        // A counter, not a flag, so a second run of the action would show up as 2.
        var dismissed = 0
        // A bare AppCompatActivity hosts the message, so none of MainActivity's own logic runs.
        val main = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        NotInProximityMessage(main, "title", "message", null) { dismissed++ }.show()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // until { true } still runs one 100 ms idle step, so callbacks posted by the click run
        // before counting.
        until { true }
        assertEquals(1, dismissed)
    }

    @Test
    fun aFixListsOnlyTheBuildingsWithinTheRadius() {
        // A fix near one building keeps only that building in the list.
        app.gpsLocation = fix(43.6426, -79.3871)
        val locations = open(Intent(app, LocationsActivity::class.java))
        until { buildingNames(locations) == listOf("Harbour Tower") }
    }

    @Test
    fun nothingNearTheFixFallsBackToAllBuildings() {
        // A fix with no building within the radius makes the list show every building.
        app.gpsLocation = fix(51.5, -0.12)
        val locations = open(Intent(app, LocationsActivity::class.java))
        until { buildingNames(locations) == listOf("Harbour Tower", "Maple Court") }
    }

    @Test
    fun aBuildingTappedAfterAPauseStillOpensItsRequest() {
        // The controller is kept so the test can drive pause and resume itself.
        val controller = Robolectric.buildActivity(LocationsActivity::class.java).setup()
        val locations = controller.get()
        until { buildingNames(locations) == listOf("Harbour Tower", "Maple Court") }
        // a dialog in front pauses the screen without stopping it
        controller.pause().resume()
        tap(locations, "Maple Court")
        // The tap still starts the request screen for "mc" after the pause and resume.
        assertEquals("mc", shadowOf(locations).nextStartedActivity.getStringExtra("REQUEST_ACCESS_BUILDING_ID"))
    }

    @Test
    fun anEmptyNoteShowsItsMessageAndSendsNothing() {
        // Opened with a building id but no note typed.
        val request = open(Intent(app, RequestAccessActivity::class.java).putExtra("REQUEST_ACCESS_BUILDING_ID", "ht"))
        shadowOf(request).clickMenuItem(R.id.requestAccessMenuSave)
        // The toast shows the title string, and the activity indicator staying GONE shows no
        // sending began.
        assertEquals(app.getString(R.string.alert_msg_req_access_title), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, request.findViewById<View>(R.id.activityIndicator)!!.visibility)
        assertTrue(service.users[phone]!!.requests.isEmpty())
    }

    @Test
    fun theNoteIsCutAt140Characters() {
        val request = open(Intent(app, RequestAccessActivity::class.java).putExtra("REQUEST_ACCESS_BUILDING_ID", "ht"))
        // 139 + 3 = 142 characters are typed, two more than the limit.
        request.findViewById<TextView>(R.id.editTextNote)!!.text = "n".repeat(139) + "END"
        shadowOf(request).clickMenuItem(R.id.requestAccessMenuSave)
        until { service.users[phone]!!.requests.isNotEmpty() }
        // The first 140 characters are kept: 139 "n" and the "E", so "ND" is dropped.
        assertEquals("n".repeat(139) + "E", service.users[phone]!!.requests.single().note)
    }

    /**
     * Only latitude and longitude are set; the provider name is "gps".
     */
    private fun fix(lat: Double, lng: Double) = Location("gps").apply { latitude = lat; longitude = lng }

    private fun open(intent: Intent): AppCompatActivity {
        // Takes the activity class from the intent's component, so any explicit intent that a
        // screen started can be opened. The !! and asSubclass throw if the intent has no component
        // or the class is not an AppCompatActivity.
        val type = Class.forName(intent.component!!.className).asSubclass(AppCompatActivity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Each poll first idles the main looper 100 ms and then checks condition. Host.idleUntil gets
     * the timeout, 5000 ms unless given.
     */
    private fun until(timeoutMs: Long = 5000, condition: () -> Boolean) = Host.idleUntil(timeoutMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /**
     * A pre-order walk: each parent comes before its children and children come in index order, so
     * the names come out in list order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: listOf())

    private fun buildingNames(activity: AppCompatActivity) =
        views(activity.window.decorView).filter { it.id == R.id.textViewBuildingName }.map { (it as TextView).text.toString() }

    private fun tap(activity: AppCompatActivity, name: String) {
        // The first TextView whose text equals name. The rows listen for clicks, not their labels,
        // so the loop climbs to the nearest parent that has a listener.
        var view = views(activity.window.decorView).first { (it as? TextView)?.text?.toString() == name }
        // If no ancestor has a listener, the cast fails once it reaches the decor view's parent,
        // which is not a View.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        until { true }
    }
}
