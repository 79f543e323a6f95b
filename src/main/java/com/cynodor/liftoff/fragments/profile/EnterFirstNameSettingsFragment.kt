/*
 * Lets the user edit the stored profile's first name and saves it when they leave the screen.
 * onCreateView copies the stored names and email from the application's ProfileManager into
 * ProfileViewModel, fills the text field, and routes both the system back press and the toolbar
 * home button to updateProfile. updateProfile validates the field and, if the name changed, asks
 * the view model to update using the enrollment. The view model's success event then copies its
 * profile back into ProfileManager and pops the screen, while its failure event restores the
 * stored name and shows an alert. ProfileManager.profile must be non-null throughout, since every
 * read uses !!.
 */
package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentEnterFirstNameSettingsBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.ProfileManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.ProfileViewModel
import androidx.lifecycle.ViewModelProvider

class EnterFirstNameSettingsFragment : BaseFragment() {

    private lateinit var viewModel: ProfileViewModel
    private lateinit var binding: FragmentEnterFirstNameSettingsBinding
    private lateinit var profileManager: ProfileManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_enter_first_name_settings,
            container,
            false
        )

        val application = requireActivity().applicationContext as LiftOffApplication
        profileManager = application.profileManager

        // All three stored fields are copied in, while updateProfile later changes only firstName.
        viewModel.firstName = profileManager.profile!!.firstName
        viewModel.lastName = profileManager.profile!!.lastName
        viewModel.emailName = profileManager.profile!!.email

        // Back presses are caught while the view lives and never pop directly; updateProfile
        // decides whether to stay on invalid input, save, or pop.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                updateProfile()
            }
        })

        binding.editTextFirstName.setText(profileManager.profile!!.firstName)

        // Only a true value acts; the event is acknowledged and the spinner hidden before the
        // stored profile is replaced and the screen pops.
        viewModel.eventProfileUpdateSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                viewModel.onSuccessProfileUpdateComplete()
                binding.activityIndicator.visibility = View.GONE
                // Replacing the stored profile lets later readers of ProfileManager see the new
                // first name.
                profileManager.profile = viewModel.profile
                requireView().findNavController().popBackStack()
            }
        }

        // On failure, both the field and the view model go back to the stored first name. The
        // error is used as the alert message.
        viewModel.eventFailure.observe(viewLifecycleOwner) { error ->
            binding.activityIndicator.visibility = View.GONE
            binding.editTextFirstName.setText(profileManager.profile!!.firstName)
            viewModel.firstName = profileManager.profile!!.firstName
            LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_update_profile_error_title), error)
        }

        // Without this, onOptionsItemSelected would not receive the home button press.
        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Handle nav bar button click events.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                updateProfile()
                return true
            }
        }
        // Any other item falls through to the base handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The name needs more than two characters: "Al" (2) sets an error and keeps the screen, while
     * "Ann" (3) passes. An unchanged valid name just pops without calling the view model.
     */
    fun updateProfile() {

        val newFirstName = binding.editTextFirstName.text.toString()

        if (newFirstName.length > 2) {
            binding.editTextFirstName.error = null
            if (newFirstName != profileManager.profile!!.firstName) {
                binding.activityIndicator.visibility = View.VISIBLE
                // Set before the update starts, so the view model holds the new value; the failure
                // observer puts the stored name back.
                viewModel.firstName = newFirstName
                val context = requireActivity()
                val enrollment = Secrets.getEnrollment(context)
                // The update only starts when an enrollment is available; without one the screen pops.
                enrollment?.apply {
                    viewModel.updateProfile(this)
                } ?: run {
                    binding.activityIndicator.visibility = View.GONE
                    requireView().findNavController().popBackStack()
                }
            } else {
                requireView().findNavController().popBackStack()
            }
        } else {
            binding.editTextFirstName.error = getString(R.string.enroll_error_invalid_value)
        }
    }
}
