/*
 * Runs the enrollment step where the user asks for a verification code and then enters it. Tapping
 * the get-code button calls register. Typing a fourth character, or tapping the continue button,
 * sends the code through enroll. Each success event then starts the next step: enrollment data is
 * stored through Secrets and the profile is fetched. An incomplete profile goes on to the
 * first-name screen; a complete one is handed to the application's ProfileManager and the activity
 * closes. Failures from either view model hide the activity indicator and show the same alert.
 */
package com.cynodor.liftoff.fragments.enroll

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentEnterCodeBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.ProfileManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.utils.highlightKeywords
import com.cynodor.liftoff.viewmodels.CodeViewModel
import com.cynodor.liftoff.viewmodels.EnrollViewModel
import com.cynodor.liftoff.viewmodels.ProfileViewModel

class EnterCodeFragment : BaseFragment() {

    private lateinit var codeViewModel: CodeViewModel
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var binding: FragmentEnterCodeBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Both view models come from ViewModelProvider(this), so they are scoped to this fragment
        // rather than shared with the activity.
        codeViewModel = ViewModelProvider(this).get(CodeViewModel::class.java)

        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_enter_code, container, false)

        // Throws IllegalArgumentException when either phone argument is absent or null, so the
        // screen cannot build without both.
        val args = EnterCodeFragmentArgs.fromBundle(requireArguments())

        // Scoped to the activity, unlike the two view models above, so the title update reaches
        // the instance shared across that activity; a missing activity throws.
        val enrollViewModel =
            activity?.let { ViewModelProvider(it)[EnrollViewModel::class.java] } ?: throw Throwable(
                "invalid activity"
            )

        enrollViewModel.updateActionBarTitle(requireActivity().getString(R.string.enroll_title))


        // -----------------
        // Initialize UI
        // -----------------
        codeViewModel.setPhone(args.phoneNumber)
        codeViewModel.setPhoneDisplay(args.phoneNumberDisplay)

        binding.editTextCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field rather than s, and runs after every edit. Typing the fourth
                // character sends at once, pasting five characters does not, and deleting from
                // five back to four sends again.
                if (binding.editTextCode.text.length == 4) {
                    sendCode()
                }
            }
        })

        binding.buttonGetCode.apply {
            setOnClickListener{
                // The indicator stays visible until a success or failure observer hides it.
                binding.activityIndicator.visibility = View.VISIBLE
                codeViewModel.register()
            }
        }

        binding.buttonGotoEnterFirstname.apply {
            setOnClickListener {
                sendCode()
            }
        }


        // ------------------------------------------------------------------
        // Initialize ViewModel events
        // ------------------------------------------------------------------
        codeViewModel.eventCodeSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                codeViewModel.onSuccessCodeComplete()
                binding.activityIndicator.visibility = View.GONE
                // Stores the raw phone number here; the enroll observer below calls setPhone again
                // with the display form.
                Secrets.setPhone(requireActivity(), codeViewModel.phoneNumber.value!!)
            }
        }

        codeViewModel.eventEnrollSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                codeViewModel.onSuccessEnrollComplete()
                binding.activityIndicator.visibility = View.GONE

                // Assumed non-null once enroll reports success; a null here throws.
                val enrollment = codeViewModel.enrollment!!

                Secrets.setEnrollment(this.requireActivity(), enrollment)
                Secrets.setPhone(
                    this.requireActivity(),
                    codeViewModel.phoneNumberDisplay.value!!
                )
                // The vault token is saved as the user secret before the profile request, which
                // receives the same enrollment.
                Secrets.setUserSecret(requireActivity(), enrollment.vaultToken)


                profileViewModel.getProfile(enrollment)
            }
        }

        profileViewModel.eventProfileSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                profileViewModel.onSuccessProfileComplete()

                // An incomplete profile continues the flow at the first-name screen; a complete
                // one ends enrollment.
                if (!profileViewModel.isComplete) {
                    val action =
                        EnterCodeFragmentDirections.actionEnrollEnterCodeToEnterFirstName()
                    requireView().findNavController().navigate(action)
                } else {
                    // Complete.  close the enroll activity
                    val liftOffApplication =
                        requireActivity().applicationContext as LiftOffApplication
                    val profileManager: ProfileManager = liftOffApplication.profileManager
                    // Setting the profile on the application-level manager keeps it reachable
                    // after this activity finishes.
                    profileManager.profile = profileViewModel.profile

                    requireActivity().finish()
                }
            }
        }

        // Both failure observers handle errors the same way, so an error from either view model
        // looks identical to the user.
        codeViewModel.eventFailure.observe(viewLifecycleOwner) { error ->
            binding.activityIndicator.visibility = View.GONE
            LiftOffNotificationManager.showAlert(
                requireContext(), getString(R.string.alert_msg_enroll_error_title), error
            )
        }

        profileViewModel.eventFailure.observe(viewLifecycleOwner) { error ->
            binding.activityIndicator.visibility = View.GONE
            LiftOffNotificationManager.showAlert(
                requireContext(), getString(R.string.alert_msg_enroll_error_title), error
            )
        }


        val enterCodeLabelText = getString(R.string.enroll_enter_code_label, args.phoneNumberDisplay)
        // Highlights the display phone number inside the formatted label, which is set as
        // spannable so the styling is kept.
        val spannableString = enterCodeLabelText.highlightKeywords(resources, requireContext(), args.phoneNumberDisplay)

        binding.textViewVerifyPhoneLabel.setText(spannableString, TextView.BufferType.SPANNABLE)

        // Without this call the menu callbacks below are never invoked, and the exit item never
        // appears.
        setHasOptionsMenu(true)

        return binding.root
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.enroll_menu, menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.enrollMenuExit) {
            exitEnrollment()
        }

        // Choosing exit still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    private fun sendCode() {
        binding.activityIndicator.visibility = View.VISIBLE
        // Sends whatever the field holds, so the continue button can submit fewer than four
        // characters.
        codeViewModel.setVerificationCode(binding.editTextCode.text.toString())
        codeViewModel.enroll()
    }

    private fun exitEnrollment() {
        // Close the activity
        requireActivity().finish()
    }
}
