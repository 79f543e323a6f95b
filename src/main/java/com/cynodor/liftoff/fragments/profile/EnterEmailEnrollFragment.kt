package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentEnterEmailEnrollBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.ProfileViewModel

/**
 * Final enrollment step. It validates the email, updates the profile, and on success finishes the
 * enrollment activity.
 */
class EnterEmailEnrollFragment : BaseFragment() {

    private lateinit var binding: FragmentEnterEmailEnrollBinding
    private lateinit var viewModel: ProfileViewModel

    //------------------------------------------------------
    // onCreateView
    //------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Get access to the ProfileViewModel
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_enter_email_enroll, container, false
        )

        // Get the first and last name from nav graph
        val args = EnterEmailEnrollFragmentArgs.fromBundle(requireArguments())
        // Names from the nav arguments are stored on the view model before the submit button can
        // be pressed.
        viewModel.firstName = args.firstName
        viewModel.lastName = args.lastName

        //------------------------------------------------------
        // input controls
        //------------------------------------------------------
        // enrollProfileSubmitButton
        binding.enrollProfileSubmitButton.setOnClickListener {

            // make sure email is valid
            val emailName = binding.editTextEmail.text.toString()
            if (isValidEmail(emailName) && !has2dots(emailName)) {
                // Clears an error left by an earlier invalid attempt.
                binding.editTextEmail.error = null // clear validation errors

                // set email on VM profile
                viewModel.emailName = emailName

                // show progress indicator
                binding.activityIndicator.visibility = View.VISIBLE

                // update the profile if we have an enrollment, otherwise, just ignore
                Secrets.getEnrollment( requireActivity() )?.let {
                    // With no enrollment, nothing is sent, and the activity indicator shown above
                    // is not hidden here.
                    viewModel.updateProfile(it)
                }

            } else {
                // must be valid for button
                binding.editTextEmail.error = getString(R.string.enroll_error_invalid_email)
            }
        }

        //------------------------------------------------------
        // Observers
        //------------------------------------------------------
        // eventProfileUpdateSuccess
        viewModel.eventProfileUpdateSuccess.observe( viewLifecycleOwner, { hasSucceeded ->
            if (hasSucceeded) {

                // reset the update success event
                viewModel.onSuccessProfileUpdateComplete()

                // hide the activity indicator
                binding.activityIndicator.visibility = View.GONE

                // set the live profile manager with new profile
                val profile = viewModel.profile
                val applicationContext = requireActivity().applicationContext
                // The cast assumes the application class is LiftOffApplication. Any other class
                // throws ClassCastException.
                val profileManager = (applicationContext as LiftOffApplication).profileManager
                profileManager.profile = profile

                // exit the enrollment process
                requireActivity().finish()
            }
        })

        // eventFailure
        viewModel.eventFailure.observe( viewLifecycleOwner, { errorMessage ->

            // hide the activity indicator
            binding.activityIndicator.visibility = View.GONE

            // show the error in a pop up
            LiftOffNotificationManager.showAlert(requireContext(),
                getString(R.string.alert_msg_enroll_error_title),errorMessage)
        })

        // tells the activity to use our menu!
        setHasOptionsMenu( true )

        return binding.root
    }

    // tells the activity to use our menu!
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.enroll_menu, menu)
    }
    // handle menu item selection
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the exit item is handled here. Every item, including exit, still goes on to the
        // superclass.
        when (item.itemId) {
            R.id.enrollMenuExit -> {
                exitEnrollment()
            }
        }
        return super.onOptionsItemSelected(item)
    }
    private fun exitEnrollment() {
        // Ends the enrollment activity without updating the profile manager.
        requireActivity().finish()
    }

    //------------------------------------------------------
    // utilities
    //------------------------------------------------------
    private fun isValidEmail(target: CharSequence?): Boolean {
        // Null or empty input returns false before the pattern runs, since Pattern.matcher(null)
        // would throw NullPointerException.
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    /**
     * Any "..", before or after the "@", makes the address invalid.
     */
    private fun has2dots(email: String): Boolean {
        return (email.contains(".."))
    }

}
