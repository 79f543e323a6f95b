/*
 * Collects a phone number for enrollment, asks the code view model to register it, and moves to
 * the code screen once the view model reports success. Registration starts in two ways: when the
 * phone field becomes valid while typing, or when the button is pressed. Both paths show the
 * activity indicator before calling the view model. The success observer hides the indicator,
 * formats the number for the device locale and passes both the raw and formatted forms to the next
 * screen. The failure observer hides the indicator and shows an alert, and a menu item finishes
 * the hosting activity.
 */
package com.cynodor.liftoff.fragments.enroll

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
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
import com.cynodor.liftoff.databinding.FragmentEnterPhoneNumberBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.LocaleHelper
import com.cynodor.liftoff.viewmodels.CodeViewModel
import com.cynodor.liftoff.viewmodels.EnrollViewModel

class EnterPhoneNumberFragment : BaseFragment() {
  private lateinit var binding: FragmentEnterPhoneNumberBinding
  private lateinit var viewModel: CodeViewModel

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // This view model belongs to this fragment, while the enrollment view model below is taken
    // from the activity.
    viewModel = ViewModelProvider(this).get(CodeViewModel::class.java)
    binding = DataBindingUtil.inflate(
      inflater,
      R.layout.fragment_enter_phone_number,
      container,
      false
    )

    // The title is set through the activity-scoped enrollment view model; without an attached
    // activity, building the view fails by throwing a Throwable.
    activity?.let { fragmentActivity ->
      val enrollViewModel = ViewModelProvider(fragmentActivity).get(EnrollViewModel::class.java)
      enrollViewModel.updateActionBarTitle(fragmentActivity.getString(R.string.enroll_title))
    } ?: throw Throwable("invalid activity")

    // The field's default country comes from the country of the locale that LocaleHelper returns
    // for this context.
    val locale = LocaleHelper.getLocale(requireContext())
    val country = locale.country
    binding.editTextPhone.defaultCountry = country
    binding.editTextPhone.editText.textSize = 24f
    binding.editTextPhone.editText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Although not used, required to implement
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Although not used, required to implement
      }

      // Registers as soon as the number becomes valid, without waiting for the button, so each
      // edit that leaves the number valid calls register again; invalid text here leaves any shown
      // error as it is.
      override fun afterTextChanged(s: Editable?) {
        val valid = binding.editTextPhone.isValid
        if (valid) {
          binding.editTextPhone.error = null
          register()
        }
      }
    })

    // The button registers on valid input, otherwise shows the invalid-number message as the
    // field's error.
    binding.buttonGotoEnterCode.setOnClickListener {
      val valid = binding.editTextPhone.isValid
      if (valid) {
        binding.editTextPhone.error = null
        register()
      } else {
        val message = getString(R.string.enroll_error_invalid_phone_number)
        binding.editTextPhone.error = message
      }
    }

    // Acts only on true values; onSuccessCodeComplete is called before the view leaves this
    // screen.
    viewModel.eventCodeSuccess.observe(viewLifecycleOwner) { success ->
      if (success) {
        viewModel.onSuccessCodeComplete()
        binding.activityIndicator.visibility = View.GONE

        val phoneNumber = binding.editTextPhone.phoneNumber
        val context = requireContext()
        val localeCountry = LocaleHelper.getLocale(context).country
        // formatNumber returns null when it cannot format the number, and then the raw number is
        // used for display as well.
        val phoneNumberDisplay = PhoneNumberUtils.formatNumber(phoneNumber, localeCountry)
          ?: phoneNumber
        // The raw number and its display form travel to the code screen as navigation arguments.
        requireView().findNavController().navigate(
          EnterPhoneNumberFragmentDirections.actionEnrollEnterPhoneNumberToEnterCode(
            phoneNumber,
            phoneNumberDisplay
          )
        )
      }
    }

    // Any failure hides the indicator and shows the error text from the view model in an alert.
    viewModel.eventFailure.observe(viewLifecycleOwner) { error ->
      binding.activityIndicator.visibility = View.GONE
      LiftOffNotificationManager.showAlert(
        requireContext(),
        getString(R.string.alert_msg_enroll_error_title),
        error
      )
    }

    // Without this call, onCreateOptionsMenu is not invoked and the exit item never appears.
    setHasOptionsMenu(true)

    return binding.root
  }

  /** Add an exit button to the navigation bar */
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.enroll_menu, menu)
  }

  /** Handle the exit button event */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The result of the superclass handler is returned even when the exit item finishes the
    // activity.
    if (item.itemId == R.id.enrollMenuExit) {
      exitEnrollment()
    }
    return super.onOptionsItemSelected(item)
  }

  /** Exit the enrollment process by finishing the activity */
  private fun exitEnrollment() {
    requireActivity().finish()
  }

  /**
   * The indicator stays visible until the success or failure observer hides it; the phone number
   * and app name are set before register is called.
   */
  private fun register() {
    binding.activityIndicator.visibility = View.VISIBLE

    val phoneNumber = binding.editTextPhone.phoneNumber
    viewModel.setPhone(phoneNumber)
    viewModel.appName = getString(R.string.app_name)
    viewModel.register()
  }
}
