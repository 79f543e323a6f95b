/*
 * Lets the user edit their stored last name and saves it through ProfileViewModel when they leave
 * the screen by the back button or the toolbar home button. onCreateView copies the cached profile
 * from the application's ProfileManager into the view model, fills the text field and registers
 * the observers. updateProfile checks the input and starts the update. On success the view model's
 * profile replaces the cached one and the screen closes; on failure the old name is restored and
 * an alert is shown.
 */
package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentEnterLastNameSettingsBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.ProfileManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.ProfileViewModel

class EnterLastNameSettingsFragment : BaseFragment() {

    private lateinit var viewModel : ProfileViewModel
    private lateinit var binding : FragmentEnterLastNameSettingsBinding
    private lateinit var profileManager: ProfileManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_enter_last_name_settings, container, false)


        profileManager = (requireActivity().applicationContext as LiftOffApplication).profileManager
        // Seeds the view model with all three current profile values, not only the last name; the
        // cached profile must be non-null here or the !! throws.
        viewModel.firstName = profileManager.profile!!.firstName
        viewModel.lastName = profileManager.profile!!.lastName
        viewModel.emailName = profileManager.profile!!.email

        // Leaving the screen with the back button saves the edited last name first
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                updateProfile()
            }
        })

        binding.editTextLastName.setText(profileManager.profile!!.lastName)

        // The success flag is reset through onSuccessProfileUpdateComplete before it is acted on,
        // then the cached profile is replaced with the view model's result and the screen is
        // popped.
        viewModel.eventProfileUpdateSuccess.observe(viewLifecycleOwner, {
            if (it){
                viewModel.onSuccessProfileUpdateComplete()
                binding.activityIndicator.visibility = View.GONE
                profileManager.profile = viewModel.profile
                requireView().findNavController().popBackStack()
            }
        })

        // On failure the field and viewModel.lastName both go back to the cached name, so the next
        // attempt starts from the saved value; the screen stays open.
        viewModel.eventFailure.observe(viewLifecycleOwner, {
            binding.activityIndicator.visibility = View.GONE
            binding.editTextLastName.setText(profileManager.profile!!.lastName)
            viewModel.lastName = profileManager.profile!!.lastName
            LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_update_profile_error_title), it)
        })

        // Without this the fragment would not receive the home item in onOptionsItemSelected.
        setHasOptionsMenu(true)
        return binding.root

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow takes the same save path as the back button and consumes the event.
        if (item.itemId == android.R.id.home) {
            updateProfile()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun updateProfile(){
        val lastName = binding.editTextLastName.text.toString()
        // Only names of three or more characters pass, e.g. "Li" (2) shows the error and keeps the
        // screen open, while "Lee" (3) continues.
        if (lastName.length > 2) {
            binding.editTextLastName.error = null
            // An unchanged name closes the screen without sending any request.
            if (lastName != profileManager.profile!!.lastName) {
                binding.activityIndicator.visibility = View.VISIBLE
                viewModel.lastName = lastName
                val enrollment = Secrets.getEnrollment(requireActivity())
                // Without an enrollment the edit is dropped: the indicator is hidden and the
                // screen closes with no request and no cache change.
                if (enrollment != null){
                    viewModel.updateProfile(enrollment)
                } else {
                    binding.activityIndicator.visibility = View.GONE
                    requireView().findNavController().popBackStack()
                }
            } else {
                requireView().findNavController().popBackStack()
            }
        } else {
            binding.editTextLastName.error = getString(R.string.enroll_error_invalid_value)
        }
    }

}
