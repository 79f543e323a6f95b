/*
 * The start: runs LiftOff in its host, Robolectric, as a phone would, with the stand-ins of Host
 * and LiftService, and prints what the screen shows after each step. Run through the README:
 *   mvn -q test -Dtest=LiftOffStart [-Dliftoff.phone=+14165550101] [-Dliftoff.beacon=UUID:MAJOR:MINOR:METRES]
 *       [-Dliftoff.script="wait 6; menu dispatchMenuSettingsCircle; wait 2; tap textViewUpdatePIN; fingerprint; type editTextPin 1234"]
 * Script steps: wait SECONDS, tap TEXT-OR-VIEW-ID, type VIEW-ID TEXT (@code is the last SMS code the
 * service stand-in sent), menu ITEM-ID, back, shake (the phone), fingerprint (the device's check
 * succeeds). Started activities come to the front; finished ones leave.
 */
package stubs

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.MainActivity
import java.time.Duration
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.OkHttpClient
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
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LiftOffStart {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val app get() = RuntimeEnvironment.getApplication() as LiftOffApplication
    private val beacon = System.getProperty("liftoff.beacon")?.split(":")
    // the app logs every request and answer; the screen is what the start shows
    private val httpLog = Logger.getLogger(OkHttpClient::class.java.name).apply { level = Level.WARNING }

    @Test
    fun start() {
        val service = Host.install()
        // the phone: location allowed, Bluetooth LE on, an accelerometer to shake
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(SensorManager::class.java)!!).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        System.getProperty("liftoff.phone")?.let { Host.enroll(app, it) }
        stack.add(Robolectric.buildActivity(MainActivity::class.java).setup())
        show("start")
        val script = System.getProperty("liftoff.script") ?: "wait 4"
        for (step in script.split(";").map { it.trim() }.filter { it.isNotEmpty() }) {
            val (verb, rest) = (step.split(" ", limit = 2) + "").let { it[0] to it[1] }
            val top = stack.last().get()
            // a showing alert takes the taps, as it lies over the activity
            val screen = alert(top)?.window?.decorView ?: top.window.decorView
            when (verb) {
                "wait" -> run(rest.toDouble())
                "tap" -> {
                    // as a finger would: the touched view's nearest clickable parent takes the click
                    var view = find(screen) { it.isShown && (text(it) == rest || name(it) == rest) }
                    while (view != null && !view.isClickable) view = view.parent as? View
                    view?.performClick() ?: println("   (nothing to tap: $rest)")
                }
                "type" -> rest.split(" ", limit = 2).let { (id, value) ->
                    (find(top.window.decorView) { name(it) == id && it.isShown } as? EditText
                        ?: find(top.window.decorView) { it is EditText && it.isShown && name(it.parent as View) == id } as EditText)
                        .setText(value.replace("@code", service.lastPhone?.let { service.codeFor(it) }.orEmpty()))
                }
                "menu" -> shadowOf(top).clickMenuItem(top.resources.getIdentifier(rest, "id", top.packageName))
                "back" -> top.onBackPressed()
                "shake" -> top.getSystemService(SensorManager::class.java)!!.let { sensors ->
                    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setValues(floatArrayOf(0f, 25f, 0f))
                        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!).setTimestamp(System.nanoTime()).build())
                }
                "fingerprint" -> ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            }
            run(0.5)
            show(step)
        }
    }

    /** Lets the app run for that many seconds, as the device would: looper, clock and radio. */
    private fun run(seconds: Double) {
        repeat((seconds * 10).toInt().coerceAtLeast(1)) {
            beacon?.let { (uuid, major, minor, metres) -> Host.range(app, uuid, major.toInt(), minor.toInt(), metres.toDouble()) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            val top = stack.last()
            shadowOf(top.get()).nextStartedActivity?.let { intent ->
                val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                top.pause().stop()
                stack.add(Robolectric.buildActivity(type, intent).setup())
            }
            if (top.get().isFinishing && stack.size > 1) {
                stack.remove(top.pause().stop().destroy())
                stack.last().restart().resume()
            }
        }
    }

    private fun show(step: String) {
        val top = stack.last().get()
        println("== after '$step': ${top.javaClass.simpleName} \"${top.title}\"")
        (top as? FragmentActivity)?.supportFragmentManager?.fragments?.filter { it.isVisible }?.forEach { fragment ->
            val shown = fragment.childFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName }
            println("   fragment ${fragment.javaClass.simpleName} ${if (shown.isEmpty()) "" else shown}")
        }
        print(top.window.decorView, "   ")
        alert(top)?.let { print(it.window!!.decorView, "   alert ") }
    }

    /** The alert showing over that activity, if one is. */
    private fun alert(top: Activity) = ShadowAlertDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { dialog ->
        var context = dialog.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        dialog.isShowing && context === top
    }

    private fun print(view: View, indent: String) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${name(view)}: ${view.text}")
        if (view is EditText && view.text.isBlank() && view.hint != null) println("$indent${name(view)} (hint): ${view.hint}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
    }

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun text(view: View) = (view as? TextView)?.text?.toString()

    private fun name(view: View) =
        if (view.id > 0 && view.id ushr 24 == R.id.activityIndicator ushr 24) view.resources.getResourceEntryName(view.id) else ""
}
