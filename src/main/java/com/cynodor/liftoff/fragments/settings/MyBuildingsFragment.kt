/*
 * Lists the enrolled user's buildings and hands a tapped building to the auto-lifts screen. Every
 * resume starts a load from the stored enrollment. Results come back as view-model LiveData events
 * that fill the adapter. Taps arrive as EventBus events, which are received only between onResume
 * and onPause.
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

import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.adapters.MyBuildingAdapter
import com.cynodor.liftoff.databinding.FragmentMyBuildingsBinding
import com.cynodor.liftoff.events.BuildingSelectedEvent
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.utils.AutoLiftManager
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.BuildingViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyBuildingsFragment : BaseFragment() {

  private lateinit var viewModel: BuildingViewModel
  private lateinit var binding: FragmentMyBuildingsBinding
  private lateinit var autoLiftManager: AutoLiftManager

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    viewModel = ViewModelProvider(this).get(BuildingViewModel::class.java)
    binding = DataBindingUtil.inflate(inflater,R.layout.fragment_my_buildings, container,false)
    // The manager belongs to the application, so the building stored on it lasts longer than this
    // fragment.
    autoLiftManager = (requireActivity().applicationContext as LiftOffApplication).autoLiftManager

    val adapter = MyBuildingAdapter()
    adapter.viewModel = viewModel
    binding.buildingList.adapter = adapter
    // A span count of 1 makes the grid a single column.
    val manager = GridLayoutManager(activity, 1)
    binding.buildingList.layoutManager = manager

    viewModel.eventMyBuildingsSuccess.observe(viewLifecycleOwner) { event ->
      if (event) {
        viewModel.onSuccessMyBuildingsComplete()
        binding.activityIndicator.visibility = View.GONE
        // The safe cast skips the update rather than crashing if the list holds a different
        // adapter.
        val adapter = binding.buildingList.adapter as? MyBuildingAdapter
        adapter?.submitList(viewModel.buildings)
        adapter?.notifyDataSetChanged()
      }
    }
    // Any failure hides the spinner and shows the message in an alert under the buildings-error
    // title.
    viewModel.eventFailure.observe(viewLifecycleOwner) { event ->
      binding.activityIndicator.visibility = View.GONE
      LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_buildings_error_title), event)
    }
    setHasOptionsMenu(true)
    return binding.root
  }

  fun load() {
    // Without a stored enrollment no request is made and the spinner stays hidden.
    requireActivity()?.let { activity ->
      Secrets.getEnrollment(activity)?.let { enrollment ->
        binding.activityIndicator.visibility = View.VISIBLE
        viewModel.accessToken = enrollment.accessToken
        viewModel.getMyBuildings(enrollment)
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  fun onBuildingSelectedEvent(event: BuildingSelectedEvent) {
    gotoAutoLifts(event.building)
  }

  override fun onResume() {
    super.onResume()
    // The check prevents a second registration, and the list reloads each time the screen comes
    // back to the foreground.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    load()
  }

  override fun onPause() {
    super.onPause()
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  fun gotoAutoLifts(building: Building) {
    // The action carries no arguments, so the selected building is handed over through this
    // manager field before navigating.
    autoLiftManager.building = building
    requireView().findNavController().navigate(MyBuildingsFragmentDirections.actionMyBuildingsToAutoLifts())
  }

}
