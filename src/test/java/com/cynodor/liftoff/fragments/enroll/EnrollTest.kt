/*
 * Robolectric tests of enrollment. They cover accepting the terms and privacy pages, entering a
 * phone number and the code the service issued, then either filling in names and email or linking
 * a profile by email code. They also check what ends up stored. EnrollActivity shows its steps as
 * destinations of enrollNavHostFragment, and destination() reads the current one. enterPhone and
 * enterNumberAndCode chain into the common start of most tests. find waits through Host.idleUntil
 * until a view exists, and tap and type build on it. Results are checked in the service's users
 * map and in the app's profileManager and Secrets.
 */
package com.cynodor.liftoff.fragments.enroll

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.AcceptActivity
import com.cynodor.liftoff.activities.EnrollActivity
import com.cynodor.liftoff.utils.Secrets
import com.lamudi.phonefield.PhoneEditText
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.Host
import stubs.LiftService

@RunWith(RobolectricTestRunner::class)
class EnrollTest {
    private val app get() = RuntimeEnvironment.getApplication() as LiftOffApplication
    /**
     * Used where the flow must ask for names, which the known number in aKnownNumberSkipsTheNames
     * skips.
     */
    private val newPhone = "+14165550199"
    private lateinit var service: LiftService

    @Before
    fun setUp() {
        service = Host.install()
        // Nothing is enrolled here; each test enrolls, or fails to, through the screens.
        service.reset()
    }

    @Test
    fun termsAndPrivacyAreAcceptedBeforeEnrolling() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // commitNow makes the fragment's views exist before the first tap.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, EnrollmentFragment()).commitNow()
        // Before the pages are accepted, tapping the label opens AcceptActivity instead of
        // enrolling.
        tap(host.get(), R.id.textViewEnterPhoneLabel)
        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(AcceptActivity::class.java.name, started.component!!.className)
        // The host is paused as it would be behind the started activity.
        host.pause()

        val accept = Robolectric.buildActivity(AcceptActivity::class.java, started).setup().get()
        // Only the terms page is loaded at first. The privacy page loads after the terms are
        // accepted, and the activity finishes only after both.
        assertEquals("https://app.service.example/terms", shadowOf(find<WebView>(accept, R.id.webViewTerms)).lastLoadedUrl)
        tap(accept, R.id.buttonAcceptTerms)
        assertEquals("https://app.service.example/privacy", shadowOf(find<WebView>(accept, R.id.webViewPrivacy)).lastLoadedUrl)
        assertFalse(accept.isFinishing)
        tap(accept, R.id.buttonAcceptPrivacy)
        assertTrue(accept.isFinishing)

        // back on the enrollment screen, the accepted pages lead on to enrolling, now and later
        shadowOf(Looper.getMainLooper()).idle()
        host.resume()
        // On resume, the host goes on to EnrollActivity by itself.
        assertEquals(EnrollActivity::class.java.name, shadowOf(host.get()).nextStartedActivity.component!!.className)
        // A later tap goes straight to EnrollActivity, so the acceptance is kept.
        tap(host.get(), R.id.textViewEnterPhoneLabel)
        assertEquals(EnrollActivity::class.java.name, shadowOf(host.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun theEnrollmentScreenLeavesTheEventBusWhenClosed() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = EnrollmentFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The fragment registers with the default EventBus as soon as it is attached.
        assertTrue(EventBus.getDefault().isRegistered(fragment))
        // The full pause, stop and destroy order is run, so registration is checked after
        // destruction, not just after pausing.
        host.pause().stop().destroy()
        assertFalse(EventBus.getDefault().isRegistered(fragment))
    }

    @Test
    fun aNewNumberEnrollsWithNamesAndEmail() {
        val enroll = enterNumberAndCode(newPhone)
        type(enroll, R.id.editTextFirstName, "Mary")
        // Each name step has its own button that checks the field and moves to the next step.
        tap(enroll, R.id.buttonGotoEnterLastName)
        type(enroll, R.id.editTextLastName, "Jackson")
        tap(enroll, R.id.buttonGotoEnterEmail)
        type(enroll, R.id.editTextEmail, "mary@example.com")
        tap(enroll, R.id.enrollProfileSubmitButton)
        // The activity finishing marks the end of the flow.
        Host.idleUntil { enroll.isFinishing }

        val profile = service.users[newPhone]!!.profile
        assertEquals(listOf("Mary", "Jackson", "mary@example.com"), listOf(profile.firstName, profile.lastName, profile.email))
        assertEquals("Mary", app.profileManager.profile!!.firstName)
        // The vault token the service holds for the user is the secret saved on the phone.
        assertEquals(service.users[newPhone]!!.vaultToken, Secrets.getUserSecret(app))
        assertTrue(Secrets.getEnrollment(app) != null)
    }

    @Test
    fun aKnownNumberSkipsTheNames() {
        // This number already has a profile, so entering the code finishes the activity with no
        // name steps.
        val enroll = enterNumberAndCode("+14165550101")
        Host.idleUntil { enroll.isFinishing }
        assertEquals("Ada", app.profileManager.profile!!.firstName)
        assertTrue(Secrets.getEnrollment(app) != null)
    }

    @Test
    fun enrollingLogsTheRequestsButNotTheirTokensOrProfile() {
        val log = StringBuilder()
        // The java.util.logging logger named after OkHttpClient, set to INFO so request logs reach
        // the handler.
        val logger = Logger.getLogger(OkHttpClient::class.java.name).apply { level = Level.INFO }
        // Collects each record's message into log.
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { log.appendLine(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        logger.addHandler(handler)
        val enroll = enterNumberAndCode("+14165550101")
        Host.idleUntil { enroll.isFinishing }
        // Removed after the flow because the logger is global to the JVM.
        logger.removeHandler(handler)
        assertTrue(log.contains("--> POST"))
        // The saved access token and the profile's last name must not appear anywhere in the
        // collected log.
        assertFalse(log.contains(Secrets.getEnrollment(app)!!.accessToken) || log.contains("Lovelace"))
    }

    @Test
    fun aWrongCodeShowsItsErrorAndStoresNothing() {
        val enroll = enterPhone(newPhone)
        val code = service.codeFor(newPhone)!!
        // Always types a code other than the real one: "1111" when the real code is "0000", else
        // "0000".
        type(enroll, R.id.editTextCode, if (code == "0000") "1111" else "0000")
        // Typing the code submits it, with no button tap, as in enterNumberAndCode.
        Host.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.alert_msg_enroll_error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // The flow stays on the code step.
        assertEquals(R.id.enterCode, destination(enroll))
        assertNull(Secrets.getEnrollment(app))
    }

    @Test
    fun aNameOfTwoLettersIsRefused() {
        val enroll = enterNumberAndCode(newPhone)
        // Two letters are refused, while the four-letter name in
        // aNewNumberEnrollsWithNamesAndEmail passes.
        type(enroll, R.id.editTextFirstName, "Al")
        tap(enroll, R.id.buttonGotoEnterLastName)
        assertEquals(app.getString(R.string.enroll_error_invalid_value), find<EditText>(enroll, R.id.editTextFirstName).error)
        assertEquals(R.id.enterFirstName, destination(enroll))
    }

    @Test
    fun anEmailCodeLinksTheStoredProfile() {
        val enroll = enterNumberAndCode(newPhone)
        // The email code path replaces the name steps.
        tap(enroll, R.id.buttonEnterEmailCode)
        type(enroll, R.id.editTextEmailCode, "K7Q2XM")
        Host.idleUntil { enroll.isFinishing }
        // The profile the code links is stored both in the app and on the service under the new
        // number.
        assertEquals("Katherine", app.profileManager.profile!!.firstName)
        assertEquals("Katherine", service.users[newPhone]!!.profile.firstName)
    }

    private fun enterPhone(phone: String): Activity {
        val enroll = Robolectric.buildActivity(EnrollActivity::class.java, Intent(app, EnrollActivity::class.java)).setup().get()
        // The number goes into the EditText inside the PhoneEditText, and no button is tapped. The
        // helper then waits until the flow has moved on to the code step.
        find<PhoneEditText>(enroll, R.id.editTextPhone).editText.setText(phone)
        Host.idleUntil { destination(enroll) == R.id.enterCode }
        return enroll
    }

    private fun enterNumberAndCode(phone: String): Activity {
        val enroll = enterPhone(phone)
        // The code is the one the service issued for this number; !! fails if none was issued.
        type(enroll, R.id.editTextCode, service.codeFor(phone)!!)
        return enroll
    }

    /**
     * The id of the current navigation destination, or null if there is none.
     */
    private fun destination(activity: Activity) = activity.findNavController(R.id.enrollNavHostFragment).currentDestination?.id

    /** Waits for the screen that holds the view, as a user would. */
    private fun <T : View> find(activity: Activity, id: Int): T {
        Host.idleUntil { activity.findViewById<T>(id) != null }
        // Safe to !! because the wait above ends only when the view exists.
        return activity.findViewById(id)!!
    }

    private fun tap(activity: Activity, id: Int) = find<View>(activity, id).performClick()

    /**
     * setText fires the field's text watchers as typing would.
     */
    private fun type(activity: Activity, id: Int, text: String) = find<EditText>(activity, id).setText(text)
}
