/*
 * Lists the beacon details of one building, whose id comes from the navigation arguments. Each
 * onResume registers with EventBus and, if an enrollment is stored, shows the spinner and asks the
 * view model for the building's beacons. The view model's success and failure LiveData events hide
 * the spinner and then either fill the list or show an alert. A BeaconDetailSelectedEvent received
 * while resumed opens the beacon advertising screen with that detail's fields.
 */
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
import com.cynodor.liftoff.adapters.BeaconDetailAdapter
import com.cynodor.liftoff.databinding.FragmentBuildingBeaconsBinding
import com.cynodor.liftoff.events.BeaconDetailSelectedEvent
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.BuildingsAdminViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuildingBeaconsFragment : BaseFragment() {
    private lateinit var viewModel: BuildingsAdminViewModel
    private lateinit var binding: FragmentBuildingBeaconsBinding

    /**
     * Set from the arguments in onCreateView, which runs before onResume calls load.
     */
    private lateinit var selectedBuildingId: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(BuildingsAdminViewModel::class.java)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_building_beacons,
            container,
            false
        )

        // requireArguments throws if the fragment was created without arguments.
        val args = BuildingBeaconsFragmentArgs.fromBundle(requireArguments())
        selectedBuildingId = args.buildingId

        val adapter = BeaconDetailAdapter()
        binding.buildingBeaconsList.setAdapter(adapter)

        val manager = GridLayoutManager(getActivity(), 1)
        binding.buildingBeaconsList.setLayoutManager(manager)

        // Both observers are bound to the view's lifecycle, so they stop when the view is
        // destroyed; this one acts only on true values.
        viewModel.eventBuildingBeaconsSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                viewModel.onSuccessBuildingBeaconsComplete()
                binding.activityIndicator.visibility = View.GONE

                // The adapter is read back from the list rather than captured.
                val adapter = binding.buildingBeaconsList.adapter as? BeaconDetailAdapter
                adapter?.submitList(viewModel.beaconDetails)
                adapter?.notifyDataSetChanged()
            }
        }

        viewModel.eventBuildingBeaconsFailure.observe(viewLifecycleOwner) { error ->
            binding.activityIndicator.visibility = View.GONE
            // Every failure event hides the spinner and shows the error text under the buildings
            // error title.
            LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_buildings_error_title), error)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // EventBus throws when an object registers twice, so registration happens only if it is
        // missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Beacons are fetched again on every resume, including a return from the advertising
        // screen.
        load()
    }

    override fun onPause() {
        super.onPause()

        // While paused the fragment is unsubscribed, so selection events posted then are not
        // delivered to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Called by EventBus when a beacon detail has been selected
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onBeaconDetailSelectedEvent(event: BeaconDetailSelectedEvent) {
        // The !! throws if the event carries no beacon.
        val beaconDetail = event.beacon!!

        // Navigate to the beacon advertising screen
        requireView().findNavController().navigate(
            BuildingBeaconsFragmentDirections.actionBuildingBeaconsToBeaconAdvertising(
                beaconDetail.description,
                beaconDetail.carGroupName,
                beaconDetail.floor.floorMarking,
                beaconDetail.secretKey,
                beaconDetail.uuid
            )
        )
    }

    fun load() {
        // Without a stored enrollment nothing is requested and the spinner keeps its current
        // visibility.
        val enrollment = Secrets.getEnrollment(requireActivity())
        if (enrollment != null) {
            binding.activityIndicator.visibility = View.VISIBLE

            viewModel.getBuildingBeacons(enrollment, selectedBuildingId)
        }
    }
}
