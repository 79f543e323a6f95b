/*
 * Lets the user change the stored profile email and saves it when they leave the screen. On view
 * creation it copies the names and email of the application's ProfileManager profile into a
 * fragment-scoped ProfileViewModel, fills the text field, and sends both system back and the
 * toolbar home button to updateProfile. updateProfile checks the text and pops straight away if
 * the email is unchanged; otherwise it asks the view model to update using the stored enrollment.
 * The two observers then handle the outcome: on success they copy the view model's profile into
 * ProfileManager and pop, and on failure they restore the old email and show an alert.
 * ProfileManager must already hold a profile, since every read of it uses !!.
 */
package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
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
import com.cynodor.liftoff.databinding.FragmentEnterEmailSettingsBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.ProfileManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.ProfileViewModel

class EnterEmailSettingsFragment: BaseFragment() {

    private lateinit var viewModel: ProfileViewModel
    private lateinit var binding: FragmentEnterEmailSettingsBinding
    private lateinit var profileManager: ProfileManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel =
                ViewModelProvider(this).get(
                        ProfileViewModel::class.java
                )
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_enter_email_settings,
                container,
                false
        )
        profileManager = (requireActivity().applicationContext as LiftOffApplication).profileManager
        // Throws if ProfileManager holds no profile, so this screen must only be reached after a
        // profile is loaded.
        val profile = profileManager.profile!!
        viewModel.firstName = profile.firstName
        viewModel.lastName = profile.lastName
        viewModel.emailName = profile.email

        // This callback stays enabled and is tied to viewLifecycleOwner, so while the view exists
        // system back doesn't pop on its own; the screen leaves only through updateProfile.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                updateProfile()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        binding.editTextEmail.setText(profileManager.profile!!.email)

        viewModel.eventProfileUpdateSuccess.observe(
                viewLifecycleOwner,
                { success ->
                    if (success) {
                        viewModel.onSuccessProfileUpdateComplete()
                        binding.activityIndicator.visibility = View.GONE
                        // ProfileManager gets the new profile only after the success event, so a
                        // failed update leaves the stored email untouched.
                        profileManager.profile = viewModel.profile
                        requireView().findNavController().popBackStack()
                    }
                }
        )

        viewModel.eventFailure.observe(
                viewLifecycleOwner,
                { error ->
                    binding.activityIndicator.visibility = View.GONE
                    // Reverting both the field and viewModel.emailName means the next back press
                    // finds no change and simply pops.
                    binding.editTextEmail.setText(profileManager.profile!!.email)
                    viewModel.emailName = profileManager.profile!!.email
                    LiftOffNotificationManager.showAlert(
                            requireContext(),
                            getString(
                                    R.string.alert_msg_update_profile_error_title
                            ),
                            error
                    )
                }
        )

        // Without this the fragment is not offered menu items, and the home case below would never
        // run.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow follows the same save path as system back.
            android.R.id.home -> {
                updateProfile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun updateProfile() {

        val email: String = binding.editTextEmail.text.toString()

        if (!isValidEmail(email) || has2dots(email)) {
            binding.editTextEmail.error = getString(R.string.enroll_error_invalid_email)
            return
        } else {
            binding.editTextEmail.error = null
        }

        // If the email is unchanged, no request is made and the screen just pops.
        if (email != profileManager.profile!!.email) {
            binding.activityIndicator.visibility = View.VISIBLE
            viewModel.emailName = email
            // The update is sent only when an enrollment is stored; without one the screen pops.
            val enrollment = Secrets.getEnrollment(requireActivity())
            if (enrollment != null) {
                viewModel.updateProfile(enrollment)
            } else {
                // The indicator is hidden again here because no result event will arrive to hide
                // it.
                binding.activityIndicator.visibility = View.GONE
                requireView().findNavController().popBackStack()
            }

        } else {
            requireView().findNavController().popBackStack()
        }
    }

    private fun isValidEmail(target: CharSequence): Boolean {
        // An empty value is rejected before the pattern is tried.
        return (!TextUtils.isEmpty(target) &&
                Patterns.EMAIL_ADDRESS.matcher(target).matches())
    }

    private fun has2dots(email: String): Boolean {
        // This rejects consecutive dots anywhere in the address, in the part before @ or in the
        // domain.
        return email.contains("..")
    }
}
