package com.cynodor.liftoff.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.cynodor.liftoff.R
import com.cynodor.liftoff.adapters.LocationAdapter
import com.cynodor.liftoff.databinding.FragmentBuildingsAdminBinding
import com.cynodor.liftoff.events.BuildingSelectedEvent
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.BuildingsAdminViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuildingsAdminFragment : BaseFragment() {
    private lateinit var binding: FragmentBuildingsAdminBinding
    private lateinit var viewModel: BuildingsAdminViewModel
    /**
     * Set by onBuildingSelectedEvent, which also starts the profile request, and kept across a
     * recreation. The profile-success observer reads it, so it must be assigned before that
     * result arrives.
     */
    private lateinit var selectedBuildingId: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Get a reference to the ViewModel scoped to this Fragment.
        viewModel = ViewModelProvider(this).get(BuildingsAdminViewModel::class.java)
        // Setup data binding and return view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_buildings_admin, container, false)
        savedInstanceState?.getString("selectedBuildingId")?.let { selectedBuildingId = it }
        val adapter = LocationAdapter()
        binding.buildingAdminList.adapter = adapter
        binding.buildingAdminList.layoutManager = GridLayoutManager(activity, 1)

        // Only a true value is handled, and it is reset first so the same success is not processed
        // twice.
        viewModel.eventAdminBuildingsSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                // Reset event state.
                viewModel.onSuccessAdminBuildingsComplete()
                binding.activityIndicator.visibility = View.GONE
                // Retrieve the LocationAdapter from the buildingAdminList and submit list of items to the adapter.
                (binding.buildingAdminList.adapter as? LocationAdapter)?.submitList(viewModel.buildings)
                (binding.buildingAdminList.adapter as? LocationAdapter)?.notifyDataSetChanged()
            }
        }

        // Failure events carry the error text. Unlike the success events, they are not reset here.
        viewModel.eventAdminBuildingsFailure.observe(viewLifecycleOwner) { message ->
            binding.activityIndicator.visibility = View.GONE
            LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_buildings_error_title), message)
        }

        viewModel.eventBuildingProfileSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                // Reset event state.
                viewModel.onSuccessBuildingProfileComplete()
                binding.activityIndicator.visibility = View.GONE
                // Check role presence.
                if (viewModel.hasRole) {
                    // Has role, go to beacons page.
                    requireView().findNavController().navigate(BuildingsAdminFragmentDirections.actionBuildingsAdminToBuildingBeacons(selectedBuildingId))
                } else {
                    // Does not have role, display notification.
                    LiftOffNotificationManager.showMessage(requireContext(), getString(R.string.building_profile_error_msg))
                }
            }
        }

        viewModel.eventBuildingProfileFailure.observe(viewLifecycleOwner) { message ->
            binding.activityIndicator.visibility = View.GONE
            LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_buildings_error_title), message)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Register this fragment as an EventBus subscriber to
        // receive building selection events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Reloads on every resume, so the list refreshes when returning from the beacons page.
        load()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model, and a profile request pending in it, outlives the fragment.
        if (this::selectedBuildingId.isInitialized) outState.putString("selectedBuildingId", selectedBuildingId)
    }

    override fun onPause() {
        super.onPause()
        // Unregister this fragment while it is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering while paused means selection events are only received while this
            // screen is resumed.
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when posted from it, so the handler
     * never runs inside the poster's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onBuildingSelectedEvent(event: BuildingSelectedEvent) {
        selectedBuildingId = event.building.buildingId
        checkRole(selectedBuildingId)
    }

    fun load() {
        val enrollment = Secrets.getEnrollment(requireActivity())
        // Without an enrollment, no request is made and the spinner stays hidden.
        enrollment?.let {
            binding.activityIndicator.visibility = View.VISIBLE
            viewModel.getAdminBuildings(it)
        }
    }

    /**
     * Returns nothing. The outcome arrives through the building-profile observers.
     */
    fun checkRole(buildingId: String) {
        val enrollment = Secrets.getEnrollment(requireActivity())
        enrollment?.let {
            binding.activityIndicator.visibility = View.VISIBLE
            viewModel.getBuildingProfile(it, buildingId)
        }
    }
}
