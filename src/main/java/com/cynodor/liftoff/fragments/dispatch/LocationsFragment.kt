/*
 * Shows a one-column list of buildings and opens an access-request screen for the one the user
 * picks. onCreateView connects a BuildingAdapter to a fragment-scoped BuildingViewModel, observes
 * its three result events, and starts one load. When the app holds a GPS location it loads
 * buildings near it, otherwise the full list. The hasData flag stops later loads once a list has
 * been shown. Selections arrive as BuildingSelectedEvent on the default EventBus, which this
 * fragment joins only while started.
 */
package com.cynodor.liftoff.fragments.dispatch

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.RequestAccessActivity
import com.cynodor.liftoff.adapters.BuildingAdapter
import com.cynodor.liftoff.databinding.FragmentLocationsBinding
import com.cynodor.liftoff.events.BuildingSelectedEvent
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.BuildingViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationsFragment : BaseFragment() {
    private lateinit var binding: FragmentLocationsBinding
    private lateinit var viewModel: BuildingViewModel
    /**
     * Set only after a result list has been handed to the adapter. Both load methods return early
     * while it is true, so an empty nearby result can still chain into getAllBuildings.
     */
    private var hasData = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProvider(this).get(BuildingViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_locations, container, false)
        val buildingAdapter = BuildingAdapter()
        buildingAdapter.setViewModel(viewModel)
        binding.buildingList.adapter = buildingAdapter
        binding.buildingList.layoutManager = GridLayoutManager(activity, 1)
        // The event is acknowledged before the list is read. An empty nearby list calls
        // getAllBuildings, and that request's own success observer below fills the adapter.
        viewModel.eventNearByBuildingsSuccess.observe(viewLifecycleOwner, Observer { success: Boolean ->
            if (success) {
                viewModel.onSuccessNearByBuildingsComplete()
                binding.activityIndicator.visibility = View.GONE

                // Nothing nearby: fall back to the full building list
                if (viewModel.buildings.isEmpty()) {
                    getAllBuildings()
                } else {
                    // The safe cast yields null instead of throwing if the list holds another
                    // adapter type; in that case nothing is submitted, but hasData is still set.
                    val adapter = binding.buildingList.adapter as? BuildingAdapter
                    if (adapter != null) {
                        adapter.submitList(viewModel.buildings)
                    }
                    adapter?.notifyDataSetChanged()
                    hasData = true
                }
            }
        })
        viewModel.eventAllBuildingsSuccess.observe(viewLifecycleOwner, Observer { success: Boolean ->
            if (success) {
                viewModel.onSuccessAllBuildingsComplete()
                binding.activityIndicator.visibility = View.GONE

                val adapter = binding.buildingList.adapter as? BuildingAdapter
                if (adapter != null) {
                    adapter.submitList(viewModel.buildings)
                }
                adapter?.notifyDataSetChanged()
                hasData = true
            }
        })
        // Any failure hides the spinner and shows the message under the buildings-error title.
        // hasData stays false, so a later load is not blocked.
        viewModel.eventFailure.observe(viewLifecycleOwner, Observer { message ->
            binding.activityIndicator.visibility = View.GONE
            LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_buildings_error_title), message)
        })
        // Picks the first load: with a stored GPS location, nearby buildings for its latitude and
        // longitude; without one, the full list directly.
        val application = requireActivity().applicationContext as LiftOffApplication
        if (application.gpsLocation != null) {
            getNearByBuildings(application.gpsLocation!!.latitude, application.gpsLocation!!.longitude)
        } else {
            getAllBuildings()
        }
        // Lets this fragment add its own menu and receive item clicks.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.locations_menu, menu)
    }

    /**
     * Only the back item is handled, and it finishes the host activity. Every item is still passed
     * on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.locationsMenuBack) {
            back()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from the main
     * thread, so the activity starts after the poster's current work finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onBuildingSelectedEvent(event: BuildingSelectedEvent) {
        val building = event.building
        val intent = Intent(activity, RequestAccessActivity::class.java)
        // The selected building's id travels to RequestAccessActivity under this literal extra
        // key.
        intent.putExtra("REQUEST_ACCESS_BUILDING_ID", building.buildingId)
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Selection events are received only between onStart and onStop.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Does nothing if a list is already shown. Without enrollment credentials no request is made
     * and the spinner stays as it was. Otherwise the access token is stored on the view model
     * before the nearby query is sent.
     */
    private fun getNearByBuildings(lat: Double, lng: Double) {
        if (hasData) return
        val credentials = Secrets.getEnrollment(requireActivity())
        if (credentials != null) {
            binding.activityIndicator.visibility = View.VISIBLE
            viewModel.accessToken = credentials.accessToken
            viewModel.getNearByBuildings(lat, lng, credentials)
        }
    }

    /**
     * Uses the same guards and token handling as getNearByBuildings, but asks for every building.
     */
    private fun getAllBuildings() {
        if (hasData) return
        val credentials = Secrets.getEnrollment(requireActivity())
        if (credentials != null) {
            binding.activityIndicator.visibility = View.VISIBLE
            viewModel.accessToken = credentials.accessToken
            viewModel.getAllBuildings(credentials)
        }
    }

    private fun back() {
        requireActivity().finish()
    }
}
