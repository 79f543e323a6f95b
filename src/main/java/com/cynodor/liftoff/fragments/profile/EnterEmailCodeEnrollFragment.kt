package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentEnterEmailCodeEnrollBinding
import com.cynodor.liftoff.fragments.enroll.EnterCodeFragmentDirections
import com.cynodor.liftoff.models.EmailCode
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.ProfileViewModel

/**
 * Takes the 6-character email code. On success it continues enrollment or returns to the profile
 * screen, depending on isEnrolling.
 */
class EnterEmailCodeEnrollFragment : Fragment() {

    private lateinit var binding: FragmentEnterEmailCodeEnrollBinding
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Read from the required nav argument in onCreateView. Decides where the success observer goes
     * next.
     */
    private var isEnrolling = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Get access to the ProfileViewModel
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_enter_email_code_enroll, container, false
        )

        // Get the enrolling flag from nav graph
        val args = EnterEmailCodeEnrollFragmentArgs.fromBundle(requireArguments())
        // fromBundle throws IllegalArgumentException if "isEnrolling" was not passed, so every
        // navigation here must supply it.
        isEnrolling = args.isEnrolling

        //------------------------------------------------------
        // input handlers
        //------------------------------------------------------
        // editTextEmailCode
        // Send the code as soon as it has 6 characters
        binding.editTextEmailCode.addTextChangedListener(object : TextWatcher {
            // Empty overrides are required by the TextWatcher interface. Only afterTextChanged
            // does work.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Runs after every edit. The code is sent each time the length becomes exactly 6, so
            // typing a 7th character sends nothing, while deleting one and retyping it sends
            // again.
            override fun afterTextChanged(s: Editable) {
                // immediately when 6 characters,
                // send off the code to validate
                if (binding.editTextEmailCode.text.length == 6) {
                    sendCode()
                }
            }
        })

        //------------------------------------------------------
        // Observers
        //------------------------------------------------------
        // eventProfileSuccess
        profileViewModel.eventProfileSuccess.observe( viewLifecycleOwner, { hasSucceeded ->
            if (hasSucceeded) {

                // reset the success event
                profileViewModel.onSuccessProfileComplete()

                // Navigate to next fragment
                // or finish enroll and go back to main fragment
                if (isEnrolling) {
                    // A profile that is still incomplete continues enrollment at the first-name
                    // step instead of finishing the activity.
                    if (!profileViewModel.isComplete) {
                        requireView().findNavController().navigate(
                            EnterCodeFragmentDirections.actionEnrollEnterCodeToEnterFirstName()
                        )
                    } else {

                        // set the live profile manager with new profile
                        val applicationContext = requireActivity().applicationContext
                        // The cast assumes the application class is LiftOffApplication. Any other
                        // class throws ClassCastException.
                        val profileManager = (applicationContext as LiftOffApplication).profileManager
                        // The shared profile is updated before finish() so it holds the completed
                        // profile once the activity is gone.
                        profileManager.profile = profileViewModel.profile

                        // finish enrollment as user's profile is now complete
                        requireActivity().finish()
                    }
                } else {
                    // finish updating the confirmation code and
                    // go back to the profile fragment
                    requireView().findNavController().popBackStack()
                }

            }
        })

        // eventFailure
        profileViewModel.eventFailure.observe( viewLifecycleOwner, { errorMessage ->

            // hide the activity indicator
            binding.activityIndicator.visibility = View.GONE

            // show the error in a pop up
            LiftOffNotificationManager.showAlert(requireContext(),
                getString(R.string.alert_msg_email_code_error_title),errorMessage)
        })

        return binding.root
    }

    //------------------------------------------------------
    // sendCode
    //------------------------------------------------------
    private fun sendCode() {
        // sendCode is only called when the text length is exactly 6, so substring(0, 6) takes the
        // whole text. A shorter string would throw StringIndexOutOfBoundsException.
        val code = binding.editTextEmailCode.text.toString()
        if (code.isNotEmpty()) {

            // Only get the first 6 characters for code
            // these digits should be similar to 295853
            val enteredCode = code.substring(0, 6)

            // show progress indicator (watching on the VM events)
            binding.activityIndicator.visibility = View.VISIBLE

            // Update profile with new code
            val emailCode = EmailCode(enteredCode)

            // set the profile if we have an enrollment, otherwise, just ignore
            Secrets.getEnrollment( requireActivity() )?.let {
                // With no enrollment, no request is made, and the activity indicator made visible
                // above is not hidden here.
                profileViewModel.setProfile(it, emailCode)
            }
        }
    }

}
