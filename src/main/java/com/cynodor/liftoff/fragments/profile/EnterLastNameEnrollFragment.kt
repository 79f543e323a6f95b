/*
 * Second enrollment step: collects a last name and hands it on to the email step, together with
 * the first name received as a navigation argument. The button validates the field and navigates.
 * The toolbar's exit item finishes the whole activity instead. Nothing is saved here; both names
 * travel only as navigation arguments.
 */
package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentEnterLastNameEnrollBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.viewmodels.ProfileViewModel

class EnterLastNameEnrollFragment : BaseFragment() {

    private lateinit var viewModel: ProfileViewModel
    private lateinit var binding: FragmentEnterLastNameEnrollBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_enter_last_name_enroll,
            container,
            false
        )

        // fromBundle throws if firstName is missing or null, so this screen only works when it is
        // reached with a first name.
        val args = EnterLastNameEnrollFragmentArgs.fromBundle(requireArguments())

        binding.buttonGotoEnterEmail.setOnClickListener {
            val firstName = args.firstName
            val lastName =  binding.editTextLastName.text.toString()
            // Same rule as the first name: "Li" is rejected with an error on the field, while
            // "Lee" moves on.
            if (lastName.length > 2) {
                binding.editTextLastName.error = null
                it.findNavController().navigate(EnterLastNameEnrollFragmentDirections.actionEnrollEnterLastNameToEnterEmail(firstName, lastName))
            } else {
                binding.editTextLastName.error = getString(R.string.enroll_error_invalid_value)
            }
        }

        // Needed so the enroll menu is built and its exit item reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.enroll_menu, menu)
    }

    /**
     * Handle nav bar button click events.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.enrollMenuExit -> {
                // Finishing the host activity leaves every enrollment step at once; the method
                // still returns the base result.
                exitEnrollment()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun exitEnrollment() {
        requireActivity().finish()
    }
}
