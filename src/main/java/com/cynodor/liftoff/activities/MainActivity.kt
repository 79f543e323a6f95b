/*
 * Hosts the app's main screen and decides which of the overlapping fragments and overlays is
 * visible: splash, enrollment, or the dispatch building fragment in a determining, location-off,
 * not-in-proximity or building state. onCreate takes the shared managers from the application
 * object and wires LiveData observers from two view models. onStart and a repeating 60-second
 * handler task refresh the stored enrollment's token, and onResume asks for location permissions
 * before calling showWhat. Beacon updates enter through beaconFound, which records the beacon on
 * the shared beacon manager and, while the app is in the background, fetches that beacon's
 * buildings and passes the first one to the quick-lift, kiosk and auto-lift managers. The showing
 * field remembers the last chosen screen, so most show methods return early when asked for the
 * screen already up.
 */
package com.cynodor.liftoff.activities

import android.Manifest
import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.PackageInfoCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.databinding.ActivityMainBinding
import com.cynodor.liftoff.events.NewMessageToken
import com.cynodor.liftoff.events.ProfileFetchedEvent
import com.cynodor.liftoff.fragments.dispatch.DispatchBuildingFragment
import com.cynodor.liftoff.fragments.dispatch.DisplayState
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.models.BuildingBeaconRequest
import com.cynodor.liftoff.models.Device
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.utils.AutoLiftManager
import com.cynodor.liftoff.utils.KioskCallManager
import com.cynodor.liftoff.utils.LiftOffBeaconManager
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.LiftOffPreferenceManager
import com.cynodor.liftoff.utils.LocationServicesNeverMessage
import com.cynodor.liftoff.utils.NotInProximityMessage
import com.cynodor.liftoff.utils.ProfileManager
import com.cynodor.liftoff.utils.QuickLiftManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.utils.TokenHelper
import com.cynodor.liftoff.viewmodels.MainViewModel
import com.cynodor.liftoff.viewmodels.ProfileViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

@Suppress("DEPRECATION", "DEPRECATED_IDENTIFIER")
class MainActivity : AppCompatActivity() {

    /**
     * Records which screen the show methods last applied. It is set back to None in onStart and by
     * showNone in onStop, so the next show call after a restart always applies its fragment
     * changes again.
     */
    enum class Showing {
        None,
        Enrollment,
        Determining,
        Building,
        LocationOff,
        NotInProximity
    }

    private lateinit var binding: ActivityMainBinding
    private lateinit var viewModel: MainViewModel
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var mainHandler: Handler
    private lateinit var application: LiftOffApplication
    private lateinit var liftOffBeaconManager: LiftOffBeaconManager
    private lateinit var profileManager: ProfileManager
    private lateinit var autoLiftManager: AutoLiftManager
    private lateinit var kioskCallManager: KioskCallManager
    private lateinit var quickLiftManager: QuickLiftManager
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Records which location-permission step askPermissions has already handled for this activity
     * instance, so the same dialog is not raised on every onResume. It is set to Start only in
     * onCreate.
     */
    private lateinit var permissionState: PermissionState
    /**
     * Non-null only while the location-off dialog exists. The null check in
     * showLocationServicesNeverMessage keeps at most one instance, and the dialog's second
     * callback sets the field back to null.
     */
    private var locationServicesNeverMessage: LocationServicesNeverMessage? = null
    /**
     * Same single-instance rule as locationServicesNeverMessage, applied to the not-in-proximity
     * dialog.
     */
    private var notInProximityMessage: NotInProximityMessage? = null

    private var showing: Showing = Showing.None

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        permissionState = PermissionState.Start

        // Managers
        application = applicationContext as LiftOffApplication
        // Hands this activity to the application object before reading the managers it holds. The
        // managers are application-wide instances shared with other code, not created here.
        application.setMainActivity(this)
        liftOffBeaconManager = application.liftOffBeaconManager
        profileManager = application.profileManager
        autoLiftManager = application.autoLiftManager
        kioskCallManager = application.kioskCallManager
        quickLiftManager = application.quickLiftManager

        // View Models
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)

        // The binding's activityIndicator is the spinner that showDeterminingSpinner and
        // hideDeterminingSpinner toggle.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Bound to the main looper, so refreshTokenTask always runs on the UI thread.
        mainHandler = Handler(Looper.getMainLooper())

        viewModel.didLogout.observe(
            this
        ) { showEnrollment() }
        // Fires after a token refresh that produced a new enrollment. The new enrollment is saved
        // first, then the profile is either fetched with it or, if one is already cached,
        // re-broadcast. Last, a push token is requested.
        viewModel.eventRefreshNeededSuccess.observe(
            this
        ) { isSuccess ->
            if (isSuccess) {
                // Acknowledges the event on the view model before acting on it, which every
                // success observer in this method also does.
                viewModel.onSuccessRefreshComplete()
                // Assumes the view model holds the refreshed enrollment whenever this event
                // reports success; a null here would throw.
                val enrollment = viewModel.enrollment!!
                Secrets.setEnrollment(this, enrollment)
                if (profileManager.profile == null) {
                    profileViewModel.getProfile(enrollment)
                } else {
                    // Re-posting the cached profile lets EventBus subscribers react as if it had
                    // just been fetched, without another network call.
                    EventBus.getDefault().post(ProfileFetchedEvent(profileManager.profile!!))
                }
                application.getPushToken()
            }
        }
        // Same steps as the refresh-needed case, except the enrollment is read back from Secrets.
        // When nothing is stored, no profile fetch happens, but the push token is still requested.
        viewModel.eventRefreshNotNeededSuccess.observe(
            this
        ) { isSuccess ->
            if (isSuccess) {
                viewModel.onSuccessRefreshComplete()
                if (profileManager.profile == null) {
                    val enrollment = Secrets.getEnrollment(this)
                    if (enrollment != null) {
                        profileViewModel.getProfile(enrollment)
                    }
                } else {
                    EventBus.getDefault().post(ProfileFetchedEvent(profileManager.profile!!))
                }
                application.getPushToken()
            }
        }
        viewModel.eventRefreshFailure.observe(
            this
        ) {
            // An authentication failure shows an alert whose callback calls logout, which clears
            // every stored secret.
            LiftOffNotificationManager.showAlert(
                this,
                getString(R.string.alert_msg_auth_error_title),
                getString(R.string.alert_msg_auth_error_desc)
            ) { logout() }
        }
        viewModel.eventUnknownFailure.observe(
            this
        ) {
            // Uses the LiveData's current value as the message text, so this observer expects a
            // non-null string to have been posted.
            LiftOffNotificationManager.showAlert(
                this,
                getString(R.string.alert_msg_unknown_error_title),
                viewModel.eventUnknownFailure.value!!
            )
        }
        // A profile counts only when the view model reports it complete. In that case it is cached
        // on profileManager, sent back to the server if hasDiffLang reports a language difference,
        // and then broadcast.
        profileViewModel.eventProfileSuccess.observe(
            this
        ) { isSuccess ->
            if (isSuccess) {
                profileViewModel.onSuccessProfileComplete()
                if (profileViewModel.isComplete) {
                    profileManager.profile = profileViewModel.profile
                    if (profileViewModel.hasDiffLang()) {
                        val enrollment = Secrets.getEnrollment(this)
                        if (enrollment != null) {
                            profileViewModel.updateProfile(enrollment)
                        }
                    }
                    EventBus.getDefault().post(ProfileFetchedEvent(profileManager.profile!!))
                } else {
                    // An incomplete profile removes the stored enrollment entry and returns the
                    // user to the enrollment screen.
                    Secrets.remove(this, Secrets.enrollmentKey)
                    showEnrollment()
                }
            }
        }

        profileViewModel.eventProfileUpdateSuccess.observe(
            this
        ) { isSuccess ->
            if (isSuccess) { profileViewModel.onSuccessProfileUpdateComplete() }
        }
        // Null messages are ignored, so only a real failure text raises the alert and acknowledges
        // the failure.
        profileViewModel.eventFailure.observe(
            this
        ) { message ->
            if (message != null) {
                profileViewModel.onFailureComplete()
                LiftOffNotificationManager.showAlert(
                    this,
                    getString(R.string.alert_msg_profile_error_title),
                    message
                )
            }
        }
        // A quicklift launch intent stores its destination floor on the application. A missing or
        // non-String destinationFloorId extra is stored as an empty string.
        if("quicklift" == intent?.action) {
            val destinationFloorId = (intent?.extras?.get("destinationFloorId") as? String) ?: ""
            Timber.d("QuickLift detected")
            application.quickLiftFloorId = destinationFloorId
        }
        // The splash is shown once per application process. A worker thread holds it for 3000 ms
        // and then has showWhat run on the main thread.
        if (!application.showedSplash) {
            showSplash()
            // Keep the splash screen up for a while, then show the matching screen
            val thread = thread {
                // Sleeping on the worker thread keeps the UI thread free. The runOnUiThread call
                // is needed because showWhat commits fragment transactions, which must run on the
                // main thread.
                Thread.sleep(3000)
                runOnUiThread { showWhat() }
            }
            thread.priority = Thread.NORM_PRIORITY
        }

        // Asks once per creation for the last known device location.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        getCurrentLocation()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // The test-environment flag is read again from preferences on both start and resume, so a
        // preference change takes effect without restarting the process.
        LiftOffApplication.testEnv = LiftOffPreferenceManager.isTestEnv(this)
        // Resets the counter that showWhat compares against pinThreshold, so a restart does not
        // carry old misses into the not-in-proximity decision.
        liftOffBeaconManager.noBeaconCount = 0
        liftOffBeaconManager.verifyBluetooth(this)
        // Replays the already known beacon through beaconFound so the screen and managers catch up
        // after the activity returns.
        if (liftOffBeaconManager.beacon != null) {
            beaconFound(liftOffBeaconManager.beacon)
        }
        // Reset after beaconFound, so the showWhat call in onResume re-applies its screen even if
        // beaconFound just picked the same one.
        showing = Showing.None
        val enrollment = Secrets.getEnrollment(this)
        if (enrollment != null) {
            // The result arrives through the eventRefresh observers registered in onCreate.
            viewModel.refreshToken(enrollment)
        }
    }

    override fun onRestart() {
        super.onRestart()
        Timber.d("onRestart")
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        LiftOffApplication.testEnv = LiftOffPreferenceManager.isTestEnv(this)
        // Runs on every resume. The permissionState checks inside stop the Q-and-later dialogs
        // from repeating within one activity instance.
        askPermissions()
        // The first periodic refresh runs 60000 ms after resume. refreshTokenTask then reposts
        // itself every 60000 ms until onPause removes it.
        mainHandler.postDelayed(
            refreshTokenTask,
            60000L
        )
        // On the first launch the splash thread makes this call instead, after its 3000 ms delay.
        if (application.showedSplash) {
            showWhat()
        }
        // Registered only while resumed and unregistered in onPause, so onNewMessageToken receives
        // tokens only while this activity is in the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        mainHandler.removeCallbacks(refreshTokenTask)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // Hides every fragment so that, after showing is reset in onStart, the next show call
        // starts from a blank screen.
        showNone()
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Dismisses any overlay still tied to this activity, and drops the cached profile so the
        // next activity instance fetches it again.
        hideDeterminingSpinner()
        hideLocationServicesNeverMessage()
        hideNotInProximityMessage()
        profileManager.profile = null
    }

    public override fun onSaveInstanceState(
        outState: Bundle,
        outPersistentState: PersistableBundle
    ) {
        // empty method
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and results to the beacon manager, which handles both the
        // foreground and background location request codes used in askPermissions.
        liftOffBeaconManager.checkPermissions(this, requestCode, grantResults)
    }

    @SuppressLint("MissingPermission")
    fun getCurrentLocation(){
        // lastLocation can report a null location, which is stored as is. Only a success listener
        // is attached, so a failed lookup leaves gpsLocation unchanged.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                application.gpsLocation = location
                Timber.d("Current Location: " + location)
            }
    }

    /**
     * Runs on mainHandler and reposts itself after each run. This keeps the token refresh periodic
     * until onPause calls removeCallbacks.
     */
    private val refreshTokenTask: Runnable = object : Runnable {
        override fun run() {
            refreshToken()
            mainHandler.postDelayed(this, 60000L)
        }
    }

    /**
     * POSTING delivers on the thread that posted the token.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onNewMessageToken(eventToken: NewMessageToken) {
        // Builds the device record sent with a new push token. The OS field is the SDK level as a
        // string, for example "33".
        val os = Build.VERSION.SDK_INT.toString()
        val pushToken = eventToken.token
        val appName = getString(R.string.app_name)
        val pInfo = this.packageManager.getPackageInfo( this.packageName, 0)
        val version = pInfo.versionName
        // Joins the version name and the long version code, so versionName "2.1" with code 45
        // gives "2.1.45".
        val verCode = version + "." + PackageInfoCompat.getLongVersionCode(pInfo)
        val always = if (!liftOffBeaconManager.always ) "false" else "true"
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Packs the device details into one semicolon-separated string, for example
        // "Name=Phone;Model=X1;AppBuild=v2.1.45;LocationAlways=false".
        val notes = "Name=${adapter.name};Model=${Build.MODEL};AppBuild=v${verCode};LocationAlways=${always}"
        val device = Device("android", os, pushToken, appName, notes);
        val enrollment = Secrets.getEnrollment(this)
        // The device is registered only for an enrolled user; without a stored enrollment the
        // token is dropped.
        if (enrollment != null) {
            profileViewModel.updateDevice(enrollment, device)
        }
    }

    fun refreshToken() {
        val enrollment = Secrets.getEnrollment(this)
        if (enrollment != null) {
            viewModel.refreshToken(enrollment)
        }
    }

    /**
     * Hides all three fragments. commitAllowingStateLoss is used because this runs from onStop,
     * which can come after the state is saved, when a plain commit would throw.
     */
    fun showNone() {
        if (showing == Showing.None) return
        showing = Showing.None
        val fm: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        val splashFragment = fm.findFragmentById(R.id.splashFragment)
        val enrollmentFragment = fm.findFragmentById(R.id.enrollmentFragment)
        val buildingFragment = fm.findFragmentById(R.id.dispatchBuildingFragment)
        if (splashFragment != null) transaction.hide(splashFragment)
        if (enrollmentFragment != null) transaction.hide(enrollmentFragment)
        if (buildingFragment != null) transaction.hide(buildingFragment)
        transaction.commitAllowingStateLoss()
        Timber.d("showNone")
    }

    /**
     * Returns once the splash phase has ended for this process. Otherwise it shows the splash
     * fragment and hides the other two, without touching showing.
     */
    fun showSplash() {
        if (application.showedSplash) return
        val fm: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        val splashFragment = fm.findFragmentById(R.id.splashFragment)
        val enrollmentFragment = fm.findFragmentById(R.id.enrollmentFragment)
        val buildingFragment = fm.findFragmentById(R.id.dispatchBuildingFragment)
        if (enrollmentFragment != null) transaction.hide(enrollmentFragment)
        if (buildingFragment != null) transaction.hide(buildingFragment)
        if (splashFragment != null) transaction.show(splashFragment)
        transaction.commitAllowingStateLoss()
        Timber.d("showSplash")
    }

    /**
     * Sets showedSplash even when the splash fragment is missing or already hidden. Every show
     * method except showNone calls this first, so choosing any real screen ends the splash phase
     * for good.
     */
    fun hideSplash() {
        val fm: FragmentManager = supportFragmentManager
        val splashFragment = fm.findFragmentById(R.id.splashFragment)
        if (splashFragment != null) {
            if (splashFragment.isVisible) {
                val transaction = fm.beginTransaction()
                transaction.hide(splashFragment)
                transaction.commitAllowingStateLoss()
                Timber.d("hideSplash")
            }
        }
        application.showedSplash = true
    }

    /**
     * Picks a screen by priority: background, missing enrollment, location services needed, too
     * many missed beacons, then missing beacon or profile. For example, an enrolled user with
     * noBeaconCount 2 against a pinThreshold of 5, no beacon yet and isNeeded false gets
     * Determining. A beacon whose hmac is zero or less changes nothing and only logs a warning.
     */
    fun showWhat() {
        if (application.inBackground) {
            showNone()
        } else if (Secrets.getEnrollment(this) == null) {
            showEnrollment()
        } else if (liftOffBeaconManager.isNeeded) {
            showLocationServicesNever()
        } else if (liftOffBeaconManager.noBeaconCount >= liftOffBeaconManager.pinThreshold) {
            showNotInProximity()
        } else if (liftOffBeaconManager.beacon == null || profileManager.profile == null) {
            showDetermining()
        } else if (liftOffBeaconManager.beacon!!.hmac > 0) {
            showBuilding()
        } else {
            Timber.w("Beacon is invalid")
        }
    }

    /**
     * hideSplash runs before the early return, so the splash is dismissed even when enrollment is
     * already the current screen.
     */
    fun showEnrollment() {
        hideSplash()
        if (showing == Showing.Enrollment) return
        showing = Showing.Enrollment
        hideDeterminingSpinner()
        hideLocationServicesNeverMessage()
        hideNotInProximityMessage()
        val fm: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        val enrollmentFragment = fm.findFragmentById(R.id.enrollmentFragment)
        val buildingFragment = fm.findFragmentById(R.id.dispatchBuildingFragment)
        if (enrollmentFragment != null) transaction.show(enrollmentFragment)
        if (buildingFragment != null) transaction.hide(buildingFragment)
        transaction.commitAllowingStateLoss()
        Timber.d("showEnrollment")
    }

    fun showDetermining() {
        hideSplash()
        if (showing == Showing.Determining) return
        showing = Showing.Determining
        // Shows the dispatch building fragment before telling it which state to display.
        prepareBuilding()
        hideLocationServicesNeverMessage()
        hideNotInProximityMessage()
        val dispatchBuildingFragment =
            supportFragmentManager.findFragmentById(R.id.dispatchBuildingFragment)
        if (dispatchBuildingFragment is DispatchBuildingFragment) {
            dispatchBuildingFragment.update(DisplayState.Determining)
        }
        showDeterminingSpinner()
    }

    fun showLocationServicesNever() {
        hideSplash()
        if (showing == Showing.LocationOff) return
        showing = Showing.LocationOff
        prepareBuilding()
        hideDeterminingSpinner()
        hideNotInProximityMessage()
        val dispatchBuildingFragment =
            supportFragmentManager.findFragmentById(R.id.dispatchBuildingFragment)
        if (dispatchBuildingFragment is DispatchBuildingFragment) {
            dispatchBuildingFragment.update(DisplayState.LocationServicesNever)
        }
        showLocationServicesNeverMessage()
    }

    fun showNotInProximity() {
        hideSplash()
        if (showing == Showing.NotInProximity) return
        showing = Showing.NotInProximity
        prepareBuilding()
        hideDeterminingSpinner()
        hideLocationServicesNeverMessage()
        val dispatchBuildingFragment =
            supportFragmentManager.findFragmentById(R.id.dispatchBuildingFragment)
        if (dispatchBuildingFragment is DispatchBuildingFragment) {
            dispatchBuildingFragment.update(DisplayState.NotInProximity)
        }
        showNotInProximityMessage()
    }

    /**
     * Unlike the other show methods, this one does not return early. Every call re-sends
     * DisplayState.Building and hides the overlays, while prepareBuilding runs only on entering
     * this screen.
     */
    fun showBuilding() {
        hideSplash()
        if (showing != Showing.Building) {
            showing = Showing.Building
            prepareBuilding()
        }
        hideDeterminingSpinner()
        hideLocationServicesNeverMessage()
        hideNotInProximityMessage()
        val dispatchBuildingFragment =
            supportFragmentManager.findFragmentById(R.id.dispatchBuildingFragment)
        if (dispatchBuildingFragment is DispatchBuildingFragment) {
            dispatchBuildingFragment.update(DisplayState.Building)
        }
    }

    /**
     * Shared by the four building states. It hides enrollment and shows the dispatch fragment,
     * leaving the splash to hideSplash.
     */
    fun prepareBuilding() {
        val fm: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        val enrollmentFragment = fm.findFragmentById(R.id.enrollmentFragment)
        val buildingFragment = fm.findFragmentById(R.id.dispatchBuildingFragment)
        if (enrollmentFragment != null) transaction.hide(enrollmentFragment)
        if (buildingFragment != null) transaction.show(buildingFragment)
        transaction.commitAllowingStateLoss()
    }

    fun showDeterminingSpinner() {
        // Checks visibility first and then applies the change on the UI thread. runOnUiThread runs
        // the change at once when already on the main thread and queues it otherwise.
        if (binding.activityIndicator.visibility == View.GONE) {
            runOnUiThread { binding.activityIndicator.visibility = View.VISIBLE }
        }
    }

    fun hideDeterminingSpinner() {
        if (binding.activityIndicator.visibility == View.VISIBLE) {
            runOnUiThread { binding.activityIndicator.visibility = View.GONE }
        }
    }

    fun showNotInProximityMessage() {
        if (notInProximityMessage == null) {
            // Created only when none exists. The first lambda opens LocationsActivity. The second
            // restarts the beacon manager's no-beacon count and clears this field, so a later call
            // can build a fresh dialog.
            notInProximityMessage =
                NotInProximityMessage(
                    this,
                    getString(R.string.not_in_prox_msg_title),
                    getString(R.string.not_in_prox_msg_desc),
                    { startActivity(Intent(this@MainActivity, LocationsActivity::class.java)) },
                    {
                        liftOffBeaconManager.restartNoBeaconCount()
                        notInProximityMessage = null
                    }
                )
            runOnUiThread { notInProximityMessage?.show() }
        }
    }

    fun hideNotInProximityMessage() {
        if (notInProximityMessage != null) {
            // Dismisses the dialog and clears the field here, because this path does not run
            // through the dialog's own clearing callback.
            notInProximityMessage!!.dismiss()
            notInProximityMessage = null
        }
    }

    fun showLocationServicesNeverMessage() {
        if (locationServicesNeverMessage == null) {
            // Same single-instance pattern as the not-in-proximity dialog. The first lambda opens
            // the app's settings through the application object, and the second restarts the
            // no-beacon count and clears this field.
            locationServicesNeverMessage =
                LocationServicesNeverMessage(
                    this,
                    getString(R.string.locationoff_msg_title),
                    getString(R.string.locationoff_msg_desc),
                    {
                        application.gotoAppSettings()
                    }, {
                        liftOffBeaconManager.restartNoBeaconCount()
                        locationServicesNeverMessage = null
                    })
            runOnUiThread { locationServicesNeverMessage?.show() }
        }
    }

    fun hideLocationServicesNeverMessage() {
        if (locationServicesNeverMessage != null) {
            locationServicesNeverMessage!!.dismiss()
            locationServicesNeverMessage = null
        }
    }

    fun logout() {
        // Clears every stored secret, including the enrollment, so showWhat will choose enrollment
        // from here on.
        Secrets.removeAll(this)
        quickLiftManager.clearShortcuts(this)
        hideDeterminingSpinner()
        hideNotInProximityMessage()
        // This lookup returns the same activity-scoped MainViewModel held in viewModel.
        ViewModelProvider(this).get(MainViewModel::class.java).doLogout(true)
    }

    private fun clearBeacon() {
        val dispatchBuildingFragment =
            supportFragmentManager.findFragmentById(R.id.dispatchBuildingFragment)
        if (dispatchBuildingFragment is DispatchBuildingFragment) {
            // Tells the dispatch fragment to drop its beacon. This is skipped when the fragment is
            // missing or has another type.
            dispatchBuildingFragment.onClearBeacon()
        }
    }

    fun beaconFound(beacon: Beacon?) {
        // Without an enrollment the screen is chosen at once, even during the splash phase, and
        // then again below once the splash has ended.
        if (Secrets.getEnrollment(this) == null) {
            showWhat()
        }

        if (beacon != null) {
            // Only a beacon that differs by equals from the stored one is recorded. A new beacon
            // resets didAutoLift so auto-lift can fire for it, and in the background it starts the
            // building lookup. Repeats of the same beacon skip all of this.
            if (liftOffBeaconManager.beacon == null || !liftOffBeaconManager.beacon!!.equals(
                    beacon
                )
            ) {
                Timber.d("Setting beacon: " + beacon.hmac)
                liftOffBeaconManager.beacon = beacon
                autoLiftManager.didAutoLift = false
                if (application.inBackground) {
                    handleBackground(beacon)
                }
            }
        } else {
            // A null beacon clears the stored beacon, the dispatch fragment's beacon and the
            // quick-lift shortcuts.
            Timber.d("Clearing beacon")
            application.liftOffBeaconManager.clearBeacon()
            clearBeacon()
            quickLiftManager.clearShortcuts(this)
        }
        // During the splash phase the splash thread chooses the screen instead.
        if (application.showedSplash) {
            showWhat()
        }
    }

    /**
     * Makes sure the access token is valid before the building lookup. An expired token is
     * refreshed and saved first, and a failed refresh ends the chain silently. Nothing happens
     * without a stored enrollment.
     */
    fun handleBackground(beacon: Beacon) {
        val enrollment = Secrets.getEnrollment(this)
        if (enrollment != null) {
            if (TokenHelper.isTokenExpired(enrollment.accessToken)) {
                Timber.d("Token Refreshing")
                val refreshCall = ApiClient.getClient("main").refreshToken(enrollment)
                refreshCall.enqueue(object : Callback<Enrollment?> {

                    override fun onResponse(
                        call: Call<Enrollment?>,
                        response: Response<Enrollment?>
                    ) {
                        if (response.isSuccessful) {
                            // A successful response is expected to carry an enrollment body; a
                            // null body would throw here.
                            val enrollment = response.body()!!
                            Secrets.setEnrollment(applicationContext, enrollment)
                            handleBackgroundBuilding(enrollment, beacon)
                        }
                    }

                    override fun onFailure(call: Call<Enrollment?>, t: Throwable) {
                    }
                })
            } else {
                Timber.d("Token NotExpired")
                handleBackgroundBuilding(enrollment, beacon)
            }
        }
    }

    /**
     * Sends the beacon's battery and hmac as query fields; battery 87 and hmac 12345 give
     * {"batteryLife": "87", "hmac": "12345"}. Only the first returned building is used, and an
     * empty list or failed call does nothing.
     */
    fun handleBackgroundBuilding(enrollment: Enrollment, beacon: Beacon) {
        val requestHeaders = ApiClient.getHeaders(enrollment.accessToken)
        val beaconRequest = BuildingBeaconRequest(beacon.battery, beacon.hmac)
        val fields = mapOf(
            "batteryLife" to beaconRequest.batteryLife.toString(),
            "hmac" to beaconRequest.hmac.toString()
        )
        val buildingCall = ApiClient.getClient("main").getBeaconBuildings(requestHeaders, fields)
        buildingCall.enqueue(object : Callback<List<Building>> {
            override fun onResponse(
                call: Call<List<Building>>,
                response: Response<List<Building>>
            ) {
                if (response.isSuccessful) {
                    val buildings = response.body()!!
                    if (buildings.isNotEmpty()) {
                        val building = buildings.first()
                        // The order is fixed: shortcuts are set first, then the kiosk, auto-lift
                        // and quick-lift checks, each receiving the same beacon and building.
                        quickLiftManager.setShortcuts(this@MainActivity, building)
                        kioskCallManager.shouldDoKioskCall(this@MainActivity, beacon, building)
                        autoLiftManager.shouldAutoLift(this@MainActivity, beacon, building)
                        quickLiftManager.shouldDoQuickLift(this@MainActivity, beacon, building)
                    }
                }
            }

            override fun onFailure(call: Call<List<Building>>, t: Throwable) {
                // Ignore
            }
        })
    }

    private fun askPermissions() {
        // Before Q only coarse location is checked. This branch does not consult permissionState,
        // so the dialog appears on every onResume while coarse location is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
                alertDialog.setTitle(getString(R.string.enroll_Location_permissions_title))
                alertDialog.setMessage(getString(R.string.enroll_Location_permissions_msg))
                alertDialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getString(R.string.common_value_yes)
                ) { _: DialogInterface?, _: Int ->
                    Timber.d("Location Asking")
                    requestPermissions(
                        kotlin.arrayOf(permission.ACCESS_COARSE_LOCATION),
                        LiftOffBeaconManager.PERMISSION_REQUEST_LOCATION
                    )
                }
                alertDialog.setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    getString(R.string.common_value_no)
                ) { _: DialogInterface?, _: Int -> Timber.d("Location Denied") }
                alertDialog.show()
            } else {
                // With coarse location granted before Q, the beacon manager is told location
                // access is always available.
                liftOffBeaconManager.always = true
                Timber.d("Location Always")
            }
        } else {
            var permissions = kotlin.arrayOf<String>(
                permission.ACCESS_FINE_LOCATION,
                permission.ACCESS_BACKGROUND_LOCATION
            )
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                permissions = kotlin.arrayOf<String>(permission.ACCESS_FINE_LOCATION)
            }
            // Set when any permission in the list is not granted.
            var denied = false
            for (permission in permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied = true
                }
            }
            if (denied) {
                // The denied step is handled once per activity instance; later resumes return here
                // until onCreate resets the state.
                if (permissionState == PermissionState.LocationAccess) return Unit
                permissionState = PermissionState.LocationAccess
                // When the system would show a rationale, the user has denied before, and this
                // code only logs. Otherwise an explanatory dialog asks first, and Yes starts the
                // system request.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Timber.d("Location Denied")
                } else {
                    val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
                    alertDialog.setTitle(getString(R.string.enroll_Location_permissions_title))
                    alertDialog.setMessage(getString(R.string.enroll_Location_permissions_msg))
                    alertDialog.setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        getString(R.string.common_value_yes)
                    ) { _: DialogInterface?, _: Int ->
                        Timber.d("Location Asking")
                        requestPermissions(
                            permissions,
                            LiftOffBeaconManager.PERMISSION_REQUEST_LOCATION
                        )
                    }
                    alertDialog.setButton(
                        AlertDialog.BUTTON_NEGATIVE,
                        getString(R.string.common_value_no)
                    ) { _: DialogInterface?, _: Int -> Timber.d("Location Not Asking") }
                    alertDialog.show()
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The background check is likewise made once per activity instance.
                    if (permissionState == PermissionState.BackgroudAccess) return Unit
                    permissionState = PermissionState.BackgroudAccess

                    if (checkSelfPermission(permission.ACCESS_BACKGROUND_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        // The background request is offered through an alert only when a rationale
                        // is due. Its callback uses the separate background request code that
                        // onRequestPermissionsResult passes to the beacon manager.
                        if (shouldShowRequestPermissionRationale(permission.ACCESS_BACKGROUND_LOCATION)) {
                            LiftOffNotificationManager.showAlert(
                                this,
                                getString(R.string.alert_msg_location_title),
                                getString(R.string.alert_msg_location_desc)
                            ) {
                                requestPermissions(
                                    kotlin.arrayOf(permission.ACCESS_BACKGROUND_LOCATION),
                                    LiftOffBeaconManager.PERMISSION_REQUEST_BACKGROUND_LOCATION
                                )
                            }
                        }
                        // Without background location, whileUsing is set whether or not the alert
                        // was shown.
                        liftOffBeaconManager.whileUsing = true
                        Timber.d("Location While Using")
                    } else {
                        // With background location granted, the beacon manager is marked as having
                        // location access at all times.
                        liftOffBeaconManager.always = true
                        Timber.d("Location Always")
                    }
                }
            }
        }
    }
}
