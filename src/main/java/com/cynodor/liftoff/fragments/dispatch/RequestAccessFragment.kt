/*
 * Collects a note and submits it as an access request for one building through a fragment-scoped
 * RequestAccessViewModel. The host supplies the building through update, which writes into the
 * view model and so needs onCreateView to have run first. The save menu item checks the note,
 * trims it and sends it with enrollment credentials. Success shows a confirmation alert whose
 * callback finishes the activity, while failure shows the error message and leaves the screen
 * open.
 */
package com.cynodor.liftoff.fragments.dispatch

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

import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentRequestAccessBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.RequestAccessViewModel

import kotlin.math.min

class RequestAccessFragment : BaseFragment() {
    private lateinit var binding: FragmentRequestAccessBinding
    private lateinit var viewModel: RequestAccessViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProvider(this).get(RequestAccessViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_request_access, container, false)
        // On success the event is acknowledged, the spinner hidden, and the lambda given to
        // showAlert finishes the host activity.
        viewModel.eventRequestAccessSuccess.observe(viewLifecycleOwner, Observer<Boolean> { success: Boolean ->
            if (success) {
                viewModel.onSuccessRequestAccessComplete()
                binding.activityIndicator.setVisibility(View.GONE)
                LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_req_access_submitted_title), getString(R.string.alert_msg_req_access_submitted_desc)) { requireActivity().finish() }
            }
        })
        // A failure only hides the spinner and shows the message, so the user can edit the note
        // and save again.
        viewModel.eventFailure.observe(viewLifecycleOwner, Observer { message ->
            binding.activityIndicator.setVisibility(View.GONE)
            LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_req_access_error_title), message)
        })
        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * viewModel is lateinit, so calling this before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun update(buildingId: String) {
        viewModel.buildingId = buildingId
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.request_access_menu, menu)
    }

    /**
     * Save and back both still pass the item on to super after handling it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.requestAccessMenuSave -> save()
            R.id.requestAccessMenuBack -> back()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A 200-character note is sent as its first 140 characters, while a 50-character note is sent
     * whole.
     */
    private fun save() {
        val note = binding.editTextNote.getText().toString()
        // Only a zero-length note is refused, with a short message and no request. A note made of
        // spaces passes.
        if (note.length == 0) {
            LiftOffNotificationManager.showMessage(requireContext(), getString(R.string.alert_msg_req_access_title))
            return
        }
        // The note is capped at 140 characters
        val modifiedNote = note.substring(0, min((note.length), 140))
        binding.activityIndicator.setVisibility(View.VISIBLE)
        // The spinner is shown before credentials are read. When none exist it is hidden again and
        // nothing is sent.
        val credentials = Secrets.getEnrollment(requireActivity())
        if (credentials != null) {
            viewModel.requestAccess(credentials, modifiedNote)
        } else {
            binding.activityIndicator.setVisibility(View.GONE)
        }
    }

    private fun back() {
        requireActivity().finish()
    }
}
