/*
 * Robolectric tests cover SettingsActivity against the stub lift service: profile display and
 * editing, legal pages, access requests, the PIN update behind a biometric or device-credential
 * check, signing out, account deletion, and the app-settings screen with its test-environment
 * switch. Each test resets the stub; open() then enrolls a phone, loads its profile into the app
 * and sets up the activity, so it must run before any helper touches settings. destination() reads
 * the navigation graph's current destination, which is how most steps are checked. tap clicks by
 * id and idles the main looper, while type only sets text and leaves any reaction to the next
 * idle.
 */
package com.cynodor.liftoff.fragments.settings

import android.app.Activity
import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.MainActivity
import com.cynodor.liftoff.activities.SettingsActivity
import com.cynodor.liftoff.activities.SettingsAppActivity
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.RequestStatus
import com.cynodor.liftoff.utils.LiftOffPreferenceManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.utils.toDate
import java.time.Instant
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import stubs.Host
import stubs.LiftService

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Read on each access rather than held in a field, so it always names the current test's
     * application instance.
     */
    private val app get() = RuntimeEnvironment.getApplication() as LiftOffApplication
    /**
     * The default phone, whose stub profile has the admin section; the other phone used below does
     * not.
     */
    private val ada = "+14165550101"
    private lateinit var service: LiftService
    /**
     * Set by open(), so settings can only be read after open() has run.
     */
    private lateinit var controller: ActivityController<SettingsActivity>
    private val settings get() = controller.get()

    @Before
    fun setUp() {
        service = Host.install()
        service.reset()
    }

    @After
    fun tearDown() {
        // testEnv is set on the class rather than on an instance, so the test-environment switch
        // would otherwise carry into later tests.
        LiftOffApplication.testEnv = false
    }

    /**
     * The profile must be set before setup(), since the screen reads it while it is created.
     */
    private fun open(phone: String = ada) {
        val headers = ApiClient.getHeaders(Host.enroll(app, phone).accessToken)
        app.profileManager.profile = ApiClient.getClient("main").getProfile(headers).execute().body()
        controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
    }

    @Test
    fun settingsShowTheProfileAndTheQuickLiftSwitchWritesItsPreference() {
        open()
        assertEquals("Ada Lovelace", text(R.id.textViewNameValue))
        assertEquals(ada, text(R.id.textViewPhoneValue))
        assertEquals("ada@example.com", text(R.id.textViewEmailValue))
        assertEquals("v1.0.1", text(R.id.textViewVersion))
        assertTrue(settings.requireViewById<View>(R.id.settingsAdminSection).isShown)
        assertTrue(settings.requireViewById<CompoundButton>(R.id.switchQuickLiftNotification).isChecked)

        // Each tap flips the switch and writes the preference at once.
        tap(R.id.switchQuickLiftNotification)
        assertFalse(LiftOffPreferenceManager.isQuickLiftNotificationEnabled(app))
        tap(R.id.switchQuickLiftNotification)
        assertTrue(LiftOffPreferenceManager.isQuickLiftNotificationEnabled(app))

        // notifications belong to the system: the tap opens this app's details page
        tap(R.id.switchAppNotifications)
        // The app cannot switch notifications itself, so the expected intent carries "package:"
        // plus the package name as its data.
        assertEquals("package:${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun theAdminSectionHidesWithoutCommander() {
        open("+14165550102")
        assertEquals("Grace Hopper", text(R.id.textViewNameValue))
        assertEquals(View.GONE, settings.requireViewById<View>(R.id.settingsAdminSection).visibility)
    }

    @Test
    fun legalRowsOpenTheWebDisplayWithTheirTitle() {
        open()
        tap(R.id.textViewPrivacy)
        // The navigation happens on the tap, but the page title is set later, hence the wait.
        assertEquals(R.id.webDisplay, destination())
        Host.idleUntil { settings.supportActionBar!!.title == "Privacy statement" }
        val webView = settings.requireViewById<WebView>(R.id.webView)
        assertEquals("https://app.service.example/privacy", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun namesAndEmailAreSavedOnBackAndBadValuesShowErrorsAndSaveNothing() {
        open()
        tap(R.id.settingsProfileContainer)
        tap(R.id.editProfileFirstNameSection)
        type(R.id.editTextFirstName, "Al")
        // The rejected value sets an error and keeps the user on the name screen.
        settings.onBackPressed()
        assertEquals(settings.getString(R.string.enroll_error_invalid_value), settings.requireViewById<EditText>(R.id.editTextFirstName).error?.toString())
        assertEquals(R.id.enterFirstName, destination())
        type(R.id.editTextFirstName, "Augusta")
        settings.onBackPressed()
        // A valid value is saved at the service before the screen returns to the profile.
        Host.idleUntil { destination() == R.id.editProfile }
        assertEquals("Augusta", service.users[ada]!!.profile.firstName)
        assertEquals("Augusta", text(R.id.textViewFirstNameValue))

        tap(R.id.editProfileLastNameSection)
        type(R.id.editTextLastName, "King")
        settings.onBackPressed()
        Host.idleUntil { destination() == R.id.editProfile }
        assertEquals("King", service.users[ada]!!.profile.lastName)

        tap(R.id.editProfileEmailSection)
        // One address has no domain and one has consecutive dots; each sets the email error.
        for (bad in listOf("ada", "ada..king@example.com")) {
            type(R.id.editTextEmail, bad)
            settings.onBackPressed()
            assertEquals(settings.getString(R.string.enroll_error_invalid_email), settings.requireViewById<EditText>(R.id.editTextEmail).error?.toString())
        }
        // Neither bad address reached the service.
        assertEquals("ada@example.com", service.users[ada]!!.profile.email)
        type(R.id.editTextEmail, "ada.king@example.com")
        settings.onBackPressed()
        Host.idleUntil { destination() == R.id.editProfile }
        assertEquals("ada.king@example.com", service.users[ada]!!.profile.email)
        // The app's own profile now carries both name changes.
        assertEquals("Augusta King", app.profileManager.profile!!.let { it.firstName + " " + it.lastName })
    }

    @Test
    fun withoutAStoredEnrollmentAChangedNameOrEmailLeavesTheScreen() {
        open()
        tap(R.id.settingsProfileContainer)
        // Removing the stored enrollment leaves the screen without a token for the changes.
        Secrets.remove(app, Secrets.enrollmentKey)
        tap(R.id.editProfileFirstNameSection)
        type(R.id.editTextFirstName, "Augusta")
        settings.onBackPressed()
        // Back still leaves the name screen, and the wait is on the profile screen's sections
        // reappearing.
        Host.idleUntil { settings.findViewById<View>(R.id.editProfileEmailSection) != null }
        tap(R.id.editProfileEmailSection)
        type(R.id.editTextEmail, "ada.king@example.com")
        settings.onBackPressed()
        Host.idleUntil { settings.findViewById<View>(R.id.editProfileFirstNameSection) != null }
        // The service never received the new first name.
        assertEquals("Ada", service.users[ada]!!.profile.firstName)
    }

    @Test
    fun anEmailCodeFromSettingsLinksTheProfileAndReturns() {
        open()
        tap(R.id.textViewEmailCode)
        // Typing the code is enough to submit it; no button is pressed.
        type(R.id.editTextEmailCode, "K7Q2XM")
        Host.idleUntil { destination() == R.id.settings }
        // The code links the profile to the one the stub holds for it, so the first name changes.
        assertEquals("Katherine", service.users[ada]!!.profile.firstName)
    }

    @Test
    fun accessRequestsListNewestFirstWithTheirStatus() {
        open()
        val buildings = ApiClient.getClient("main").getBuildings(ApiClient.getHeaders(Secrets.getEnrollment(app)!!.accessToken), mapOf<String, String?>())
            .execute().body()!!
        // day sets the id and both timestamps, decision is the status code, at picks the building.
        fun request(day: Int, decision: Int, at: Int) = RequestStatus("rq-$day", "2026-12-0${day}T10:00:00.000000", buildings[at], "", decision, "2026-12-0${day}T10:00:00.000000")
        // Added out of order (days 2, 5 and 1) so the screen's own sorting is tested.
        service.users[ada]!!.requests += listOf(request(2, 1, 0), request(5, 0, 1), request(1, 2, 0))
        tap(R.id.textViewAccessRequests)
        val list = settings.requireViewById<RecyclerView>(R.id.statusList)
        Host.idleUntil { list.childCount == 3 }
        val rows = (0 until 3).map { i ->
            list.getChildAt(i).let { it.requireViewById<TextView>(R.id.textViewBuildingName).text.toString() + ": " + it.requireViewById<TextView>(R.id.textViewRequestStatus).text }
        }
        // Newest first: day 5 (decision 0, Pending), day 2 (1, Approved), day 1 (2, Denied).
        assertEquals(listOf("${buildings[1].name}: Pending", "${buildings[0].name}: Approved", "${buildings[0].name}: Denied"), rows)
    }

    @Test
    fun aRequestTimestampWithMicrosecondsIsReadToTheMillisecond() {
        // Digits past the milliseconds are dropped and the time is read as UTC: .999999 becomes
        // .999.
        assertEquals(Instant.parse("2026-12-01T10:00:00.999Z").toEpochMilli(), "2026-12-01T10:00:00.999999".toDate()!!.time)
    }

    @Test
    fun thePinIsUpdatedAfterTheBiometricCheckAndNeedsFourDigits() {
        open()
        tap(R.id.textViewUpdatePIN)
        // A successful prompt is what opens the PIN screen.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        Host.idleUntil { destination() == R.id.pinUpdate }

        type(R.id.editTextPin, "12")
        // Two digits are refused with a toast, and no PIN reaches the service.
        shadowOf(settings).clickMenuItem(R.id.pinupdateMenuSave)
        assertEquals(settings.getString(R.string.alert_msg_pin_desc), ShadowToast.getTextOfLatestToast())
        assertNull(service.users[ada]!!.pin)
        // A fourth digit is enough to save and return; no menu click follows.
        type(R.id.editTextPin, "1234")
        Host.idleUntil { destination() == R.id.settings }
        assertEquals("1234", service.users[ada]!!.pin)
    }

    @Test
    fun noEnrolledBiometricsAlertsAndWithoutHardwareTheDeviceCredentialIsConfirmed() {
        open()
        val biometrics = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        // With biometrics present but none enrolled, the tap shows an alert instead of a prompt.
        biometrics.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        tap(R.id.textViewUpdatePIN)
        val alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(settings.getString(R.string.alert_msg_bio_validation_error_desc2), alert.message.toString())
        // No biometric hardware and an unsecured device: nothing is started for a result.
        biometrics.setAuthenticatorType(0)
        biometrics.setCanAuthenticate(false)
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        tap(R.id.textViewUpdatePIN)
        assertNull(shadowOf(settings).nextStartedActivityForResult)

        // Once the device is secured, the tap asks for the device credential through
        // startActivityForResult.
        keyguard.setIsKeyguardSecure(true)
        keyguard.setIsDeviceSecure(true)
        tap(R.id.textViewUpdatePIN)
        shadowOf(settings).receiveResult(shadowOf(settings).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // A cancelled credential check leaves the user on settings.
        assertEquals(R.id.settings, destination())
        tap(R.id.textViewUpdatePIN)
        shadowOf(settings).receiveResult(shadowOf(settings).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // The OK result is handled on the looper, so it is idled before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.pinUpdate, destination())
    }

    @Test
    fun signingOutClearsTheSecretsAndDeletingTheAccountRemovesItAtTheService() {
        open()
        tap(R.id.settingsSignOutSection)
        // Signing out finishes the screen at once and clears the stored secrets, but the account
        // stays at the service.
        assertTrue(settings.isFinishing)
        assertNull(Secrets.getEnrollment(app))
        assertEquals("", Secrets.getPhone(app))
        assertTrue(service.users.containsKey(ada))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // After sign out the main activity shows enrollment; the wait is given a larger bound.
        Host.idleUntil(6000) { main.get().supportFragmentManager.findFragmentById(R.id.enrollmentFragment)!!.isVisible }
        main.pause().stop().destroy()
        // The beacon manager belongs to the application and is stopped so it does not keep running
        // into the rest of the test.
        app.liftOffBeaconManager.stop()

        open()
        // The terms acceptance is set so deletion can be seen to clear it.
        Secrets.setTermsAccept(app, true)
        tap(R.id.settingsDeleteAccountSection)
        // Deleting needs the confirmation dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idleUntil { settings.isFinishing }
        // Deleting removes the user at the service and clears the enrollment and terms secrets.
        assertFalse(service.users.containsKey(ada))
        assertNull(Secrets.getEnrollment(app))
        assertEquals("", Secrets.get(app, Secrets.termsKey))
    }

    @Test
    fun moreOpensTheAppSettingsWhereTheTestEnvironmentSwitchesTheServiceHost() {
        open()
        shadowOf(settings).clickMenuItem(R.id.settingsMenuMore)
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(SettingsAppActivity::class.java.name, started.component!!.className)
        // The more screen is built from the intent the menu click started.
        val more = Robolectric.buildActivity(SettingsAppActivity::class.java, started).setup().get()
        val version = more.requireViewById<TextView>(R.id.textViewServiceVersion)
        // The version text comes from the service asynchronously.
        Host.idleUntil { version.text.isNotEmpty() }
        assertEquals("Service version 2.7.3", version.text.toString())

        // The switch stores TestEnvKey, and the next "main" client request is expected to go to
        // the test host.
        more.requireViewById<View>(R.id.switchTestEnv).performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(LiftOffPreferenceManager.TestEnvKey, false))
        val response = ApiClient.getClient("main").getVersion().execute()
        assertTrue(response.isSuccessful)
        assertEquals("test.app.service.example", response.raw().request.url.host)
    }

    /**
     * Null when the graph has no current destination.
     */
    private fun destination() = settings.findNavController(R.id.settingsNavHostFragment).currentDestination?.id

    private fun text(id: Int) = settings.requireViewById<TextView>(id).text.toString()

    private fun type(id: Int, text: String) = settings.requireViewById<EditText>(id).setText(text)

    private fun tap(id: Int) {
        settings.requireViewById<View>(id).performClick()
        // Click handlers often post work, so the looper is idled before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
