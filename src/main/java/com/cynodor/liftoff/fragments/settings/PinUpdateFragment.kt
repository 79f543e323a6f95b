/*
 * Lets the user enter a new PIN and sends it to PinUpdateViewModel, either automatically when the
 * field reaches four characters or from the menu's save item. save keeps the first four
 * characters, reads the stored user secret and enrollment, shows the activity indicator and calls
 * updatePin only when an enrollment exists. The view model's success event calls
 * onSuccessComplete, hides the indicator and pops this screen off the back stack. Its failure
 * event hides the indicator and shows an alert with the error text.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentPinUpdateBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.PinUpdateViewModel

class PinUpdateFragment : BaseFragment() {

    private lateinit var viewModel: PinUpdateViewModel
    private lateinit var binding : FragmentPinUpdateBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Scoped to this fragment rather than the activity, so the view model lasts only as long
        // as this screen.
        viewModel = ViewModelProvider(this).get(PinUpdateViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pin_update, container, false)

        binding.editTextPin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Save automatically once the full 4-digit PIN has been typed
                if(binding.editTextPin.text.length == 4){
                    save()
                }
            }
        })

        viewModel.eventSuccess.observe(viewLifecycleOwner, Observer { success ->
            if (success) {
                viewModel.onSuccessComplete()
                binding.activityIndicator.visibility = View.GONE
                requireView().findNavController().popBackStack()
            }
        })

        viewModel.eventFailure.observe(viewLifecycleOwner, Observer { error ->
            binding.activityIndicator.visibility = View.GONE
            LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_pin_error_title), error)
        })

        // Without this, onCreateOptionsMenu is not called and the save item handled below never
        // appears.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.pinupdate_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.pinupdateMenuSave) {
            save()
        }

        // Runs even after a save, so the result comes from the superclass in both cases.
        return super.onOptionsItemSelected(item)
    }

    private fun save(){
        val pin = binding.editTextPin.text.toString()
        // Example: "12345" passes and saves "1234", while "123" shows the PIN description message
        // instead.
        if(pin.length >= 4){
            val newPin = pin.substring(0,4)
            val secret = Secrets.getUserSecret(requireActivity())
            val enrollment = Secrets.getEnrollment(requireActivity())
            // With no enrollment nothing happens: no indicator, no request and no message.
            if (enrollment != null) {
                binding.activityIndicator.visibility = View.VISIBLE
                viewModel.updatePin(enrollment, newPin, secret!!)
            }
        }
        else{
            LiftOffNotificationManager.showMessage(requireContext(), getString(R.string.alert_msg_pin_desc))
        }
    }
}
