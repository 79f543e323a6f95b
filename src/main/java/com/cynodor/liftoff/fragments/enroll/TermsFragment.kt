/*
 * Shows the terms of use in a web view and sets the activity's title through the shared
 * AcceptViewModel. Pressing accept stores the terms flag and navigates to the privacy page. The
 * privacy page reads this stored flag before it ends the acceptance.
 */
package com.cynodor.liftoff.fragments.enroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentTermsBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.AcceptViewModel

/**
 * The terms of use, accepted before the privacy statement.
 */
class TermsFragment : BaseFragment() {

    private lateinit var binding: FragmentTermsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_terms, container, false)

        ViewModelProvider(requireActivity()).get(AcceptViewModel::class.java)
            .updateActionBarTitle(getString(R.string.accept_terms_title))

        // The URL is a string resource, so each locale's resources can give their own page.
        binding.webViewTerms.loadUrl(getString(R.string.accept_term_url))

        binding.buttonAcceptTerms.setOnClickListener {
            // Stored before navigating, so the flag is already set when the privacy page's button
            // reads it.
            Secrets.setTermsAccept(requireContext(), true)
            // Privacy comes next; it finishes the acceptance.
            it.findNavController().navigate(R.id.action_terms_to_privacy)
        }

        return binding.root
    }
}
