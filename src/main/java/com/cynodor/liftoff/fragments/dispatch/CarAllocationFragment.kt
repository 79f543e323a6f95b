/*
 * Shows the car assigned to a dispatch call and closes the hosting activity on a phone shake, a
 * 30-second timeout or the back menu item. update() receives the allocation, stores the floor ids
 * and markings, and pulses the car label the first time it runs. addAsAutoLift() builds an
 * AutoCall from those stored fields and passes it as JSON to AutoLiftAddEditActivity. The
 * accelerometer listener and the timeout are removed in onPause and set again in onResume.
 * update() has to run before the add button is pressed, because the floor fields are lateinit and
 * would throw if unset.
 */
package com.cynodor.liftoff.fragments.dispatch

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.ViewModelProvider

import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.AutoLiftAddEditActivity
import com.cynodor.liftoff.databinding.FragmentCarAllocationBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.models.AutoCall
import com.cynodor.liftoff.utils.AutoLiftManager
import com.cynodor.liftoff.utils.formatTo
import com.cynodor.liftoff.viewmodels.AutoLiftsViewModel
import com.google.gson.Gson

import java.util.Locale

import timber.log.Timber

import kotlin.collections.listOf
import kotlin.math.sqrt

class CarAllocationFragment : BaseFragment() {

    private lateinit var binding: FragmentCarAllocationBinding
    private lateinit var autoLiftsViewModel: AutoLiftsViewModel
    private lateinit var application: LiftOffApplication
    private lateinit var autoLiftManager: AutoLiftManager

    private lateinit var mainHandler: Handler

    /**
     * Set after the first update() so the scale animation plays only once for each fragment
     * instance.
     */
    private var showed = false

    private lateinit var sourceFloorMarking: String
    private lateinit var sourceFloorId: String
    private lateinit var destinationFloorMarking: String
    private lateinit var destinationFloorId: String

    private lateinit var sensorManager: SensorManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        autoLiftsViewModel = ViewModelProvider(this).get(AutoLiftsViewModel::class.java)

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_car_allocation, container, false)

        application = requireActivity().applicationContext as LiftOffApplication
        autoLiftManager = application.autoLiftManager

        // Cleared here, so onResume hides the add button only when this flag is set again or
        // fromAutoLift is true.
        autoLiftManager.didAddAutoLift = false

        autoLiftsViewModel.building = autoLiftManager.building
        autoLiftsViewModel.carGroup = autoLiftManager.carGroup

        setHasOptionsMenu(true)

        binding.buttonAddAsAutoLift.setOnClickListener {
            addAsAutoLift()
        }

        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // onPause unregisters this same listener object, and onResume registers it again.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)

        // With current and last both at gravity, the first delta is about zero, so accel decays
        // from the threshold (10, then 9, then 8.1) and a resting phone cannot close the screen on
        // its first readings.
        accel = 10f
        accelCurrent = SensorManager.GRAVITY_EARTH
        accelLast = SensorManager.GRAVITY_EARTH

        return binding.root
    }

    fun update(
        group: String,
        car: String,
        floor: String,
        sourceFloorMarking: String,
        sourceFloorId: String,
        destinationFloorMarking: String,
        destinationFloorId: String
    ) {
        this.sourceFloorMarking = sourceFloorMarking
        this.sourceFloorId = sourceFloorId
        this.destinationFloorMarking = destinationFloorMarking
        this.destinationFloorId = destinationFloorId

        application.dispatching = false

        binding.textViewCarAllocationCar.text = car
        binding.textViewCarAllocationFloor.text = floor

        // A single target value animates from the current scale to 1.5. Five REVERSE repeats give
        // six 750 ms passes, 4.5 s in all, and the even pass count leaves the label back at its
        // starting scale.
        if (!showed) {
            val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.5f)
            val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.5f)
            val animator = ObjectAnimator.ofPropertyValuesHolder(binding.textViewCarAllocationCar, scaleX, scaleY)
            animator.interpolator = FastOutSlowInInterpolator()
            animator.duration = 750L
            animator.repeatCount = 5
            animator.repeatMode = ValueAnimator.REVERSE
            animator.start()
        }

        showed = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.car_allocation_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.carAllocationMenuBack -> {
                back()
            }
        }
        // This is reached even after back(), so the superclass still sees every item.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
        // When returning from an auto lift, the autocallId of the first car group's AutoCall is
        // blanked.
        if (autoLiftManager.fromAutoLift) {
            autoLiftsViewModel.building?.carGroups?.let {
                if (it.isNotEmpty()) {
                    val carGroup = it.first()
                    carGroup.autoCall?.autocallId = ""
                }
            }
        }

        // The button is hidden once an auto lift was added, or when the screen was reached from
        // one.
        if (autoLiftManager.didAddAutoLift || autoLiftManager.fromAutoLift) {
            binding.buttonAddAsAutoLift.visibility = View.GONE
        }

        // These flags are consumed on each resume, so they affect only the next return to this
        // screen.
        autoLiftManager.fromAutoLift = false
        autoLiftManager.fromCarAllocation = false

        // A new handler is made on each resume. Because onPause removes the pending task, the 30 s
        // timeout restarts every time the screen comes back.
        mainHandler = Handler(Looper.getMainLooper())
        mainHandler.postDelayed(timeoutTask, 30000L)
    }

    override fun onPause() {
        super.onPause()
        sensorManager.unregisterListener(sensorListener)
        mainHandler.removeCallbacks(timeoutTask)
    }

    /**
     * Shake detector state: accel is a decaying sum of changes in acceleration magnitude.
     */
    private var accel: Float = 0.0f
    private var accelCurrent: Float = 0.0f
    private var accelLast: Float = 0.0f

    // Accelerometer listener: a shake closes the screen
    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            accelLast = accelCurrent
            // Magnitude of the acceleration vector, about 9.8 at rest because gravity is included.
            accelCurrent = sqrt((x * x + y * y + z * z).toDouble()).toFloat()
            val delta = accelCurrent - accelLast
            // Each event keeps 90% of the old value and adds the latest change. From accel 8.1, a
            // jump in magnitude from 9.8 to 21 adds 11.2, so accel rises to about 18.5 and passes
            // the threshold.
            accel = accel * 0.9f + delta
            Timber.d("accel $accel")
            if (accel > 10f) {
                back()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

        }

    }

    /***
     * Timeout
     **/
    private val timeoutTask = Runnable {
        back()
    }

    /***
     * Back
     */
    private fun back() {
        // This finishes the whole activity, not just this fragment.
        requireActivity().finish()
    }

    /***
     * Add as Autolift
     */
    private fun addAsAutoLift() {
        // The flag is set before the editor starts, so the state is in place when that activity
        // reads it.
        autoLiftManager.fromCarAllocation = true
        val startTime = autoLiftsViewModel.getNewStartTime()

        val autoCall = AutoCall()

        autoCall.sourceFloorId = sourceFloorId
        autoCall.destinationFloorId = destinationFloorId
        // Confirmation is stored as 1 or 0, not as a boolean.
        autoCall.confirm = if (autoLiftsViewModel.confirmOn()) 1 else 0
        autoCall.startTime = autoLiftsViewModel.getTimeAsString(startTime)
        autoCall.endTime = autoLiftsViewModel.getTimeAsString(autoLiftsViewModel.getNewEndTime())
        // The day, month and weekday masks are each built from a single "all" option, so a new
        // auto lift starts out unrestricted.
        autoCall.daysMask = autoLiftsViewModel.maskDays(listOf(getString(
            R.string.option_common_value_all)), getString(R.string.option_common_value_all))
        autoCall.monthsMask = autoLiftsViewModel.maskMonths(listOf(getString(
            R.string.option_common_value_all)), getString(R.string.option_common_value_all))
        autoCall.daysOfWeekMask = autoLiftsViewModel.maskDaysOfWeek(listOf(getString(
            R.string.option_common_value_all)), getString(R.string.option_common_value_all))

        val time = startTime.formatTo("h:mm")
        // The am/pm marker is lowercased and added straight after the time with no space, ending
        // the name as "@" + time + marker.
        val amPm = startTime.formatTo("a").lowercase(Locale.getDefault())

        autoCall.name = getString(R.string.dispatch_car_allocation_add_as_autolift_from) + " " +
                sourceFloorMarking + " " +
                getString(
            R.string.dispatch_car_allocation_add_as_autolift_to) + " " +
                destinationFloorMarking + " @" +
                time + amPm

        val intent = Intent(requireContext(), AutoLiftAddEditActivity::class.java)
        // The AutoCall is sent as a Gson JSON string under the "AUTOLIFT" extra key.
        intent.putExtra("AUTOLIFT", Gson().toJson(autoCall))
        startActivity(intent)
    }

}
