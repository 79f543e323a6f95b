/*
 * Shows the signed-in user's profile details and opens the matching edit screen when a section is
 * tapped. First name, last name and email come from the application's profile manager, and the
 * phone number is read separately through Secrets. Editing happens on other screens, reached
 * through the actions in EditProfileFragmentDirections.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentEditProfileBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.EditProfileViewModel

class EditProfileFragment : BaseFragment() {

  private lateinit var viewModel: EditProfileViewModel
  private lateinit var binding: FragmentEditProfileBinding

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    viewModel = ViewModelProvider(this).get(EditProfileViewModel::class.java)
    binding = DataBindingUtil.inflate(inflater,R.layout.fragment_edit_profile, container,false)
    val app = requireActivity().applicationContext as LiftOffApplication
    // With no loaded profile, the fields keep their layout defaults and no section gets a click
    // listener, so nothing on the screen opens an editor.
    app.profileManager.profile.let { profile ->
      if (profile != null) {
        binding.textViewPhoneValue.text = Secrets.getPhone(requireActivity())
        binding.textViewFirstNameValue.text = profile.firstName
        binding.textViewLastNameValue.text = profile.lastName
        binding.textViewEmailValue.text = profile.email
        // Each listener gets the NavController from the tapped view and runs an action with no
        // arguments, so the current value is not passed to the edit screen.
        binding.editProfileFirstNameSection.setOnClickListener { view ->
          view.findNavController().navigate(EditProfileFragmentDirections.actionSettingsEditProfileToEnterFirstName())
        }
        binding.editProfileLastNameSection.setOnClickListener { view ->
          view.findNavController().navigate(EditProfileFragmentDirections.actionSettingsEditProfileToEnterLastName())
        }
        binding.editProfileEmailSection.setOnClickListener { view ->
          view.findNavController().navigate(EditProfileFragmentDirections.actionSettingsEditProfileToEnterEmail())
        }
      }
    }
    return binding.root
  }
}
