/*
 * Holds process-wide state for the lift app: it builds the beacon, profile, AutoLift, kiosk-call
 * and QuickLift managers once in onCreate, registers four notification channels, and exposes
 * everything to activities as public properties. Beacon discoveries arrive as EventBus events and
 * are passed on to whichever MainActivity was last registered through setMainActivity. Push tokens
 * are fetched asynchronously from Firebase and re-posted on EventBus as NewMessageToken. Activity
 * lifecycle callbacks track foreground and background state in a shared AtomicBoolean, and the
 * result is mirrored into the inBackground property.
 */
package com.cynodor.liftoff

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

import com.cynodor.liftoff.activities.MainActivity
import com.cynodor.liftoff.events.BeaconFoundEvent
import com.cynodor.liftoff.events.NewMessageToken
import com.cynodor.liftoff.utils.AutoLiftManager
import com.cynodor.liftoff.utils.KioskCallManager
import com.cynodor.liftoff.utils.LiftOffBeaconManager
import com.cynodor.liftoff.utils.NotificationHelper
import com.cynodor.liftoff.utils.ProfileManager
import com.cynodor.liftoff.utils.QuickLiftManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class LiftOffApplication : Application(), Application.ActivityLifecycleCallbacks {

    var showedSplash = false
    /**
     * Mirrors applicationBackgrounded and is written only by determineForegroundStatus and
     * determineBackgroundStatus.
     */
    var inBackground = false
    /**
     * Every lateinit manager is assigned in onCreate, so reading one before Application.onCreate
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var liftOffBeaconManager: LiftOffBeaconManager
    lateinit var profileManager: ProfileManager
    lateinit var autoLiftManager: AutoLiftManager
    lateinit var kioskCallManager: KioskCallManager
    lateinit var quickLiftManager: QuickLiftManager
    var quickLiftFloorId = ""
    var dispatching = false

    var gpsLocation: Location? = null

    /**
     * Strong reference, null until an activity calls setMainActivity; beacon events are dropped
     * while it is null.
     */
    private var mainActivity: MainActivity? = null

    companion object {
        var testEnv = false
        fun isTestEnv() = testEnv

        /**
         * A weak reference keeps the resumed activity collectable; it is set on resume and cleared
         * on every pause.
         */
        private var currentActivityReference: WeakReference<Activity>? = null

        /**
         * Starts true, so the first activity resume counts as a transition and triggers
         * onEnterForeground.
         */
        private val applicationBackgrounded = AtomicBoolean(true)

        fun onEnterForeground() {
            Timber.d(  "Entering Foreground" )
        }

        fun onEnterBackground() {
            Timber.d(  "Entering Background" )
        }
    }

    override fun onCreate() {
        super.onCreate()

        Timber.d(  "onCreate" )

        liftOffBeaconManager = LiftOffBeaconManager(this)

        profileManager = ProfileManager()

        autoLiftManager = AutoLiftManager()
        kioskCallManager = KioskCallManager()
        quickLiftManager = QuickLiftManager()

        registerActivityLifecycleCallbacks(this)

        // The guard stops a second register call, which EventBus rejects with an exception;
        // registration works because onBeaconFoundEvent carries @Subscribe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Each channel gets its own id string, and notifications must name one of these ids to be
        // shown on the channel.
        NotificationHelper.createNotificationChannel(
            this,
            NotificationManager.IMPORTANCE_HIGH,
            false,
            "com.cynodor.liftoff.autolift",
            "AutoLift",
            "AutoLift Channel"
        )

        NotificationHelper.createNotificationChannel(
            this,
            NotificationManager.IMPORTANCE_HIGH,
            false,
            "com.cynodor.liftoff.kiosklift",
            "KioskLift",
            "KioskLift Channel"
        )

        NotificationHelper.createNotificationChannel(
            this,
            NotificationManager.IMPORTANCE_HIGH,
            false,
            "com.cynodor.liftoff.quicklift",
            "QuickLift",
            "QuickLift Channel"
        )

        NotificationHelper.createNotificationChannel(
            this,
            NotificationManager.IMPORTANCE_HIGH,
            false,
            "com.cynodor.liftoff.msg",
            getString(R.string.mesage_notification_channel_name),
            getString(R.string.mesage_notification_channel_desc)
        )

        if (liftOffBeaconManager.beacon != null) {
            mainActivity?.beaconFound(liftOffBeaconManager.beacon)
        }
    }

    override fun onTerminate() {
        super.onTerminate()

        Timber.d(  "onTerminate" )
    }

    fun setMainActivity(activity: MainActivity) {
        mainActivity = activity
    }

    fun getMainActivity(): MainActivity? {
        return mainActivity
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an activity.
     */
    fun gotoAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.fromParts("package", packageName, null)

        startActivity(intent)

    }

    fun getPushToken() {

        // The token arrives later on the task listener, so callers get nothing back directly and
        // must subscribe to NewMessageToken on EventBus.
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.e( "Error getting notification token: ${task.exception}" )
                } else {
                    // A null result is posted as the literal "MISSING"; a failed task posts
                    // nothing and is only logged.
                    val token = task.result ?: "MISSING"
                    Timber.d( "New Notification Token: $token")
                    EventBus.getDefault().post(NewMessageToken(token))
                }
            })
    }

    //// EVENT BUS EVENTS

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onBeaconFoundEvent(beaconFoundEvent: BeaconFoundEvent?) {

        // ThreadMode.POSTING runs this on the poster's thread, so beaconFound must cope with being
        // called off the main thread.
        mainActivity?.beaconFound(beaconFoundEvent!!.beacon)
    }

    fun notificationsEnabled(): Boolean {
        // Reports the app-level notification toggle only; it does not check the individual
        // channels created above.
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    private fun determineForegroundStatus() {
        // Acts only on a background-to-foreground change, so resuming a second activity while
        // already in the foreground logs nothing.
        if (applicationBackgrounded.get()) {
            applicationBackgrounded.set(false)
            inBackground = false
            onEnterForeground()
        }
    }

    private fun determineBackgroundStatus() {
        // Pausing always clears currentActivityReference just before this call, so each pause
        // marks the app as backgrounded; the next resume flips it back.
        if (!applicationBackgrounded.get() && currentActivityReference == null) {

            applicationBackgrounded.set(true)
            inBackground = true
            onEnterBackground()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivityReference = WeakReference(activity)
        determineForegroundStatus()
    }

    override fun onActivityPaused(activity: Activity) {
        currentActivityReference = null
        determineBackgroundStatus()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
