/*
 * Shows the car allocation screen for one dispatch. onCreate copies seven string extras from the
 * launching intent into an activity-scoped CarAllocationViewModel. Each onStart then passes those
 * values to the CarAllocationFragment in the layout. The view model is the only state shared by
 * the two callbacks, so onCreate must fill it before onStart reads it.
 */
package com.cynodor.liftoff.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.ActivityCarAllocationBinding
import com.cynodor.liftoff.fragments.dispatch.CarAllocationFragment
import com.cynodor.liftoff.viewmodels.CarAllocationViewModel

class CarAllocationActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCarAllocationBinding
    private lateinit var viewModel: CarAllocationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider is scoped to this activity, so the same view model instance survives
        // configuration changes such as rotation.
        viewModel = ViewModelProvider(this)[CarAllocationViewModel::class.java]

        binding = DataBindingUtil.setContentView(this, R.layout.activity_car_allocation)

        // Each extra must be present as a String. If the extra or the whole extras bundle is
        // missing, the value is null, and casting null to non-null String throws, which aborts
        // onCreate.
        val group = intent.extras?.get("CAR_ALLOCATION_GROUP") as String
        val car = intent.extras?.get("CAR_ALLOCATION_CAR") as String
        val floor = intent.extras?.get("CAR_ALLOCATION_FLOOR") as String
        val sourceFloorMarking = intent.extras?.get("CAR_ALLOCATION_SOURCE_FLOOR_MARKING") as String
        val sourceFloorId = intent.extras?.get("CAR_ALLOCATION_SOURCE_FLOOR_ID") as String
        val destinationFloorMarking = intent.extras?.get("CAR_ALLOCATION_DESTINATION_FLOOR_MARKING") as String
        val destinationFloorId = intent.extras?.get("CAR_ALLOCATION_DESTINATION_FLOOR_ID") as String

        // These are overwritten on every onCreate, so after a rotation the view model holds the
        // intent's values again, not edited ones.
        viewModel.group = group
        viewModel.car = car
        viewModel.floor = floor
        viewModel.sourceFloorMarking = sourceFloorMarking
        viewModel.sourceFloorId = sourceFloorId
        viewModel.destinationFloorMarking = destinationFloorMarking
        viewModel.destinationFloorId = destinationFloorId

        title = getString(R.string.dispatch_car_allocation_proceed)
    }

    override fun onStart() {
        super.onStart()

        // The fragment is looked up by id on each start. The cast requires the inflated layout to
        // contain a CarAllocationFragment with this id; a null result would throw here.
        val fragment: CarAllocationFragment = supportFragmentManager.findFragmentById(R.id.carAllocationFragment) as CarAllocationFragment

        // The !! assertions hold because onCreate sets all seven fields before onStart runs.
        // update runs on every start, so coming back from the background pushes the same values
        // again.
        fragment.update(
            viewModel.group!!,
            viewModel.car!!,
            viewModel.floor!!,
            viewModel.sourceFloorMarking!!,
            viewModel.sourceFloorId!!,
            viewModel.destinationFloorMarking!!,
            viewModel.destinationFloorId!!
        )
    }
}
