/*
 * Shows the privacy statement in a web view and records that the user accepted it. The action bar
 * title is set through the activity-scoped AcceptViewModel, so the hosting activity owns it.
 * Pressing accept stores the privacy flag. Only when the terms flag is already stored as true does
 * it post an AcceptEvent and finish the activity; otherwise the page stays open.
 */
package com.cynodor.liftoff.fragments.enroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentPrivacyBinding
import com.cynodor.liftoff.events.AcceptEvent
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.AcceptViewModel
import org.greenrobot.eventbus.EventBus

/**
 * The privacy statement, the last page to accept before enrolling.
 */
class PrivacyFragment : BaseFragment() {

    private lateinit var binding: FragmentPrivacyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_privacy, container, false)

        // Scoped to requireActivity(), so this is the same AcceptViewModel instance the activity
        // and the terms page use.
        ViewModelProvider(requireActivity()).get(AcceptViewModel::class.java)
            .updateActionBarTitle(getString(R.string.accept_privacy_title))

        binding.webViewPrivacy.loadUrl(getString(R.string.accept_privacy_url))

        binding.buttonAcceptPrivacy.setOnClickListener {
            // Stored before the terms check, so the privacy acceptance persists even when the
            // terms flag is missing. A null terms result counts as not accepted, because the check
            // compares with true.
            Secrets.setPrivacyAccept(requireContext(), true)
            // Once both are stored, the enrollment screen behind moves on.
            if (Secrets.getTermsAccept(requireContext()) == true) {
                // Posted while the activity is still alive; finish() comes after it.
                EventBus.getDefault().post(AcceptEvent(true))
                requireActivity().finish()
            }
        }

        return binding.root
    }
}
