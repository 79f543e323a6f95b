/*
 * Asks the user to confirm an AutoLift trip to a floor passed in the intent extras, either by
 * tapping the dispatch button or by shaking the phone. The accelerometer listener runs a decaying
 * sum over changes in acceleration magnitude and dispatches once that sum goes above 10.
 * Dispatching writes the chosen Floor and flags into the shared AutoLiftManager held by
 * LiftOffApplication and then finishes. Leaving through the menu also finishes but leaves
 * fromAutoLift false, and that flag is how the two outcomes can be told apart.
 */
package com.cynodor.liftoff.activities

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.ActivityAutoLiftConfirmBinding
import com.cynodor.liftoff.models.Floor
import com.cynodor.liftoff.utils.AutoLiftManager
import com.cynodor.liftoff.utils.highlightKeywords

class AutoLiftConfirmActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAutoLiftConfirmBinding

    private lateinit var sensorManager: SensorManager

    /**
     * accel is the decaying shake score, and accelCurrent and accelLast are the last two
     * acceleration magnitudes in m/s².
     */
    private var accel = 0f
    private var accelCurrent = 0f
    private var accelLast = 0f

    private lateinit var autoLiftManager: AutoLiftManager

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_auto_lift_confirm)

        autoLiftManager = (applicationContext as LiftOffApplication).autoLiftManager
        // This is reset on every open, so it becomes true again only if doDispatch runs.
        autoLiftManager.fromAutoLift = false

        this.title = getString(R.string.autolift_confirm_title)

        // The launching intent must carry this extra as a String; if it is missing, the non-null
        // cast throws and the activity crashes.
        val destinationFloor = intent.extras?.get("AUTOLIFT_DESTINATION_FLOOR_MARKING") as String

        val shake = getString(R.string.autolift_confirm_shake)
        val floor = getString(R.string.autolift_confirm_floor) + " " + destinationFloor
        val msg = getString(R.string.autolift_confirm_msg, destinationFloor)

        binding.textViewAutoLiftConfirmMessage.setText(msg.highlightKeywords(resources, this, shake, floor), TextView.BufferType.SPANNABLE)

        binding.imageViewShakePhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake))

        binding.buttonDispatch.setOnClickListener {
            doDispatch()
        }

        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager.registerListener(sensorListener, sensorManager
            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )

        // The score starts at 10, which the strict > 10 test does not pass; it decays toward 0
        // while the phone is still. Both magnitudes start at gravity, so a phone at rest gives a
        // delta near 0.
        accel = 10f
        accelCurrent = SensorManager.GRAVITY_EARTH
        accelLast = SensorManager.GRAVITY_EARTH

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.autolift_confirm_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.autoLiftConfirmMenuBack -> {
                // Execution still falls through to super afterwards, and back has already called
                // finish.
                back()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        sensorManager.registerListener(sensorListener, sensorManager
            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    override fun onPause() {
        super.onPause()

        // Unregistering on pause stops shake dispatches while the screen is not in front.
        sensorManager.unregisterListener(sensorListener)
    }

    // Dispatches when the smoothed acceleration change indicates a shake
    private val sensorListener: SensorEventListener = object : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent) {
            val x: Float = event.values[0]
            val y: Float = event.values[1]
            val z: Float = event.values[2]

            accelLast = accelCurrent
            accelCurrent = Math.sqrt((x * x + y * y + z * z).toDouble()).toFloat()
            val delta: Float = accelCurrent - accelLast
            // Worked example: at rest accel is near 0; a delta of 6 gives 6, then a delta of 5
            // gives 6×0.9+5=10.4, which is over 10, so the activity dispatches.
            accel = accel * 0.9f + delta

            if (accel > 10) {
                doDispatch()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    private fun doDispatch() {

        val destinationFloor = Floor()
        // Both extras are cast to non-null String, so the intent must carry the floor id as well
        // as the floor marking.
        destinationFloor.floorId = intent.extras?.get("AUTOLIFT_DESTINATION_FLOOR_ID") as String
        destinationFloor.floorMarking = intent.extras?.get("AUTOLIFT_DESTINATION_FLOOR_MARKING") as String

        autoLiftManager.dispatchingFloor = destinationFloor
        autoLiftManager.fromAutoLift = true

        autoLiftManager.didAutoLift = true

        back()
    }

    private fun back() {

        // Both exits set didAutoLift, so the manager records that the prompt was handled whether
        // the user dispatched or backed out.
        autoLiftManager.didAutoLift = true
        finish()
    }
}
