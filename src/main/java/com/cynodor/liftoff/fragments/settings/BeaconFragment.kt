/*
 * Lists the beacon the application's LiftOffBeaconManager currently holds, together with its
 * location. A main-thread Handler runs updateTextTask, which copies the manager's beacon into
 * BeaconsViewModel, has the view model set locations, hands the list to the adapter and then
 * schedules itself again. onResume starts this loop and onPause removes it. onCreateView must run
 * before the first tick, because the task reads the manager and view model set up there.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.adapters.BeaconAdapter
import com.cynodor.liftoff.databinding.FragmentBeaconBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffBeaconManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.BeaconsViewModel

/**
 * Shows the beacon LiftOffBeaconManager holds now, as the beacons list shows one (with its
 * location), refreshed once a second while resumed.
 */
class BeaconFragment : BaseFragment() {

    private lateinit var liftOffBeaconManager: LiftOffBeaconManager
    private lateinit var viewModel: BeaconsViewModel
    private lateinit var binding: FragmentBeaconBinding
    private val adapter = BeaconAdapter()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_beacon, container, false)
        // Taken from LiftOffApplication, so this screen reads the same manager instance the rest
        // of the app updates.
        liftOffBeaconManager = (requireActivity().applicationContext as LiftOffApplication).liftOffBeaconManager

        // Scoped to this fragment rather than the activity.
        viewModel = ViewModelProvider(this).get(BeaconsViewModel::class.java)
        // When no enrollment is stored, the view model's enrollment is left as it was.
        Secrets.getEnrollment(requireActivity())?.let { viewModel.enrollment = it }
        adapter.setViewModel(viewModel)
        binding.beaconList.adapter = adapter
        // One span makes the grid a single column.
        binding.beaconList.layoutManager = GridLayoutManager(activity, 1)

        return binding.root
    }

    private val updateTextTask = object : Runnable {
        override fun run() {
            // listOfNotNull gives an empty list when the manager holds no beacon, so the list
            // clears instead of holding a null row.
            viewModel.beacons = listOfNotNull(liftOffBeaconManager.beacon)
            viewModel.setLocations()
            adapter.submitList(viewModel.beacons)
            // Rebinds every row on each tick, so the locations set above are redrawn even when the
            // list looks the same.
            adapter.notifyDataSetChanged()

            // Posting again from inside run keeps the loop going. Each tick starts 1000 ms after
            // the previous run ends, so the interval also includes the run's own time.
            mainHandler.postDelayed(this, 1000)
        }
    }

    override fun onPause() {
        super.onPause()

        // Without this removal the task would keep running and posting itself after the fragment
        // leaves the screen.
        mainHandler.removeCallbacks(updateTextTask)
    }

    override fun onResume() {
        super.onResume()

        // Because onPause removed any pending run, each resume starts exactly one loop, and its
        // first tick comes on the next pass of the main loop.
        mainHandler.post(updateTextTask)
    }
}
