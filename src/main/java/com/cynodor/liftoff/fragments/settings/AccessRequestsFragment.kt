/*
 * Shows the user's access request statuses as a single-column list and reloads them every time the
 * fragment resumes. onCreateView wires the adapter and the observers, then onResume calls load.
 * When an enrollment exists, load shows the indicator and asks the view model for the statuses.
 * The success observer fills the adapter in reversed order, and the failure observer hides the
 * indicator and shows an alert.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.cynodor.liftoff.R
import com.cynodor.liftoff.adapters.RequestStatusAdapter
import com.cynodor.liftoff.databinding.FragmentAccessRequestsBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.RequestAccessViewModel

class AccessRequestsFragment : BaseFragment() {

    private lateinit var viewModel : RequestAccessViewModel
    private lateinit var binding : FragmentAccessRequestsBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(this).get(RequestAccessViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_access_requests, container, false)

        val adapter = RequestStatusAdapter()
        // The adapter gets the same view model instance this fragment observes.
        adapter.setViewModel(viewModel)
        binding.statusList.adapter = adapter

        // A span count of 1 lays the items out as one vertical column.
        val manager = GridLayoutManager(activity, 1)
        binding.statusList.layoutManager = manager

        viewModel.eventRequestStatusesSuccess.observe(viewLifecycleOwner, {
            if (it) {
                // The flag is reset before use; requestStatuses must be non-null whenever it is
                // true, or the !! below throws.
                viewModel.onSuccessRequestStatusesComplete()
                binding.activityIndicator.visibility = View.GONE
                // Newest requests first
                (binding.statusList.adapter as? RequestStatusAdapter)?.submitList(viewModel.requestStatuses!!.reversed())
                (binding.statusList.adapter as? RequestStatusAdapter)?.notifyDataSetChanged()
            }
        })


        viewModel.eventFailure.observe(viewLifecycleOwner, {
            binding.activityIndicator.visibility = View.GONE
            LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_req_status_error_title), it)
        })

        return binding.root
    }

    fun load() {
        val enrollment = Secrets.getEnrollment(requireActivity())
        // With no enrollment nothing is requested, the indicator stays hidden and the list keeps
        // its previous contents.
        if (enrollment != null){
            binding.activityIndicator.visibility = View.VISIBLE
            // The access token is set on the view model on its own before the request starts.
            viewModel.accessToken = enrollment.accessToken
            viewModel.getRequestStatuses(enrollment)
        }
    }

    /**
     * Loading here rather than in onCreateView refreshes the list each time the user returns to
     * this screen.
     */
    override fun onResume() {
        super.onResume()
        load()
    }

}
