/*
 * Collects the first name on its own enrollment page and passes it as a navigation argument to the
 * last-name page. The other button goes to the e-mail code page with the argument true. A name is
 * accepted only when it is longer than two characters; shorter input puts an error on the field
 * and the page stays. The options menu adds enroll_menu, whose exit item finishes the whole
 * activity rather than going back one page.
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
import androidx.navigation.findNavController
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentEnterFirstNameEnrollBinding
import com.cynodor.liftoff.fragments.BaseFragment

/**
 * Enrollment step for the first name, forwarded to the last-name step. A user who has a code from
 * an e-mail links that existing profile instead.
 */
class EnterFirstNameEnrollFragment : BaseFragment() {

    private lateinit var binding: FragmentEnterFirstNameEnrollBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_enter_first_name_enroll,
            container,
            false
        )

        binding.buttonGotoEnterLastName.setOnClickListener {
            // Not trimmed, so spaces count toward the length: "Al" fails but "Al " passes.
            val firstName = binding.editTextFirstName.text.toString()
            // At least three characters, as for the last name.
            if (firstName.length > 2) {
                // Clearing the error here removes a message left by an earlier failed try.
                binding.editTextFirstName.error = null
                it.findNavController().navigate(EnterFirstNameEnrollFragmentDirections.actionEnrollEnterFirstNameToEnterLastName(firstName))
            } else {
                // On failure the page does not navigate; the field shows the error until a valid
                // name is submitted.
                binding.editTextFirstName.error = getString(R.string.enroll_error_invalid_value)
            }
        }

        binding.buttonEnterEmailCode.setOnClickListener {
            // No name is checked on this path; the code page receives true as its only argument.
            it.findNavController().navigate(EnterFirstNameEnrollFragmentDirections.actionEnterFirstNameEnrollToEnterEmailCodeEnroll(true))
        }

        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the exit item
        // would not appear.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.enroll_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.enrollMenuExit -> {
                exitEnrollment()
            }
        }
        // Every item, handled or not, returns super's result.
        return super.onOptionsItemSelected(item)
    }

    private fun exitEnrollment() {
        // Finishing the activity leaves the whole enrollment flow, not just this page.
        requireActivity().finish()
    }
}
