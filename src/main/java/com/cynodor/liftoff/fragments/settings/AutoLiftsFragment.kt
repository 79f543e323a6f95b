/*
 * Shows the building's auto-lifts in a one-column list and lets the user add, edit or swipe-delete
 * them. Server calls go through AutoLiftsViewModel, using the stored enrollment and the building
 * held by the application-wide AutoLiftManager. The fragment reacts to three LiveData events: the
 * list loaded, a change succeeded, or a failure. After a successful change it reloads the list
 * instead of patching rows locally. Before an add, the chosen car group is stored in the shared
 * AutoLiftManager. An edit request arrives over EventBus, which is registered only between
 * onResume and onPause, and the item is passed on as Gson JSON.
 */
package com.cynodor.liftoff.fragments.settings

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.AutoLiftAddEditActivity
import com.cynodor.liftoff.adapters.AutoLiftAdapter
import com.cynodor.liftoff.databinding.FragmentAutoLiftsBinding
import com.cynodor.liftoff.events.AutoLiftSelectedEvent
import com.cynodor.liftoff.models.AutoCall
import com.cynodor.liftoff.utils.AutoLiftManager
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.utils.SwipeToDeleteCallback
import com.cynodor.liftoff.viewmodels.AutoLiftsViewModel
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AutoLiftsFragment : Fragment() {

    private lateinit var viewModel: AutoLiftsViewModel
    lateinit var binding: FragmentAutoLiftsBinding
    private lateinit var autoLiftManager: AutoLiftManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(this).get(AutoLiftsViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_auto_lifts, container, false)
        autoLiftManager = (requireActivity().applicationContext as LiftOffApplication).autoLiftManager
        // checkGroups and selectGroup read this copy with !!, so the manager must already hold a
        // building when the view is created.
        viewModel.building = autoLiftManager.building

        val adapter = AutoLiftAdapter()
        binding.autoLiftList.adapter = adapter

        val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The row is looked up by its adapter position in currentList, and nothing is
                // removed locally here. It disappears only once the reload after a successful
                // delete replaces the list, or it is redrawn by the failure handler.
                val autoLift = (binding.autoLiftList.adapter as AutoLiftAdapter).currentList[viewHolder.adapterPosition]
                this@AutoLiftsFragment.deleteAutoLift(autoLift)
            }
        }
        ItemTouchHelper(swipeHandler).apply {
            attachToRecyclerView(binding.autoLiftList)
        }

        // A span count of 1 makes the grid a single column.
        binding.autoLiftList.layoutManager = GridLayoutManager(activity, 1)

        viewModel.eventAutoLiftsSuccess.observe(
            viewLifecycleOwner,
            { success ->
                if (success) {
                    viewModel.onSuccessAutoLiftsComplete()
                    binding.activityIndicator.visibility = View.GONE
                    val autoLiftAdapter = binding.autoLiftList.adapter as? AutoLiftAdapter
                    // ListAdapter ignores a list that is the same instance it already holds, so
                    // notifyDataSetChanged forces the rows to redraw even then.
                    autoLiftAdapter?.submitList(viewModel.autoLifts)
                    autoLiftAdapter?.notifyDataSetChanged()
                }
            }
        )

        viewModel.eventAutoLiftMutateSuccess.observe(
            viewLifecycleOwner,
            {
                binding.activityIndicator.visibility = View.GONE
                // Every successful change leads to a full reload from the server.
                load()
            }
        )

        viewModel.eventFailure.observe(viewLifecycleOwner, { message ->
            binding.activityIndicator.visibility = View.GONE
            // A row swiped away for a delete that failed comes back.
            binding.autoLiftList.adapter?.notifyDataSetChanged()
            LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_autolifts_error_title), message)
        })

        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater:MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.autolifts_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The result of super is returned, so this item is not reported as handled.
            R.id.autoliftMenuAdd -> checkGroups()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Runs on every resume, so changes made in AutoLiftAddEditActivity show once this screen
        // returns.
        load()
    }

    override fun onPause() {
        super.onPause()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN_ORDERED queues the call on the main thread, even when the event is posted from the main
     * thread itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAutoLiftSelectedEvent(event: AutoLiftSelectedEvent) {
        gotoEdit(event.autoLift)
    }

    fun load() {
        val enrollment = Secrets.getEnrollment(requireActivity())
        // Without an enrollment nothing is requested and the spinner stays hidden. Without a
        // building, the !! below throws.
        if (enrollment != null) {
            binding.activityIndicator.visibility = View.VISIBLE
            viewModel.getAutoLifts(enrollment, autoLiftManager.building!!.buildingId)
        }
    }

    fun checkGroups() {
        val groups = viewModel.building!!.carGroups
        // With more than one group the user must pick one. With exactly one it is used directly.
        // With none, nothing can be added.
        if (groups.size > 1) {
            selectGroup()
        } else if (groups.isNotEmpty()) {
            autoLiftManager.carGroup = viewModel.building!!.carGroups.first()
            gotoAdd()
        }
    }

    fun selectGroup() {
        val builder = AlertDialog.Builder(requireContext())
        builder.let {
            it.setIcon(R.drawable.ic_launcher)
            it.setTitle(getString(R.string.autolift_select_group))
            // Names are added in carGroups order, so the clicked index `which` picks the matching
            // group from the same list.
            val arrayAdapter = ArrayAdapter<String>(
                requireContext(),
                android.R.layout.select_dialog_singlechoice
            )
            viewModel.building!!.carGroups.forEach { group ->
                arrayAdapter.add(group.name)
            }
            it.setAdapter(arrayAdapter) { _, which ->
                autoLiftManager.carGroup = viewModel.building!!.carGroups[which]
                gotoAdd()
            }
        }
        builder.show()
    }

    fun gotoAdd() {
        startActivity(Intent(activity, AutoLiftAddEditActivity::class.java))
    }

    fun gotoEdit(autoLift: AutoCall) {
        val intent = Intent(activity, AutoLiftAddEditActivity::class.java)
        // AutoLiftAddEditActivity gets no extra when adding, so this "AUTOLIFT" JSON extra is what
        // sets an edit apart.
        intent.putExtra("AUTOLIFT", Gson().toJson(autoLift))

        startActivity(intent)
    }

    fun deleteAutoLift(autoLift: AutoCall) {
        val enrollment = Secrets.getEnrollment(requireActivity())
        // Without an enrollment no delete is sent, and the swiped row is not redrawn.
        if (enrollment != null) {
            binding.activityIndicator.visibility = View.VISIBLE
            viewModel.deleteAutoCall(enrollment, autoLift)
        }
    }
}
