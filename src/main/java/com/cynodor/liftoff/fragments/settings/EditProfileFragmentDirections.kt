/*
 * Supplies the navigation actions from the edit-profile screen to the first-name, last-name and
 * email entry screens, none of which take arguments.
 */
package com.cynodor.liftoff.fragments.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.cynodor.liftoff.R

class EditProfileFragmentDirections private constructor() {
  companion object {
    /**
     * Each call wraps only the action ID in a new ActionOnlyNavDirections, so the target opens
     * with an empty argument set.
     */
    fun actionSettingsEditProfileToEnterFirstName(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_editProfile_to_enterFirstName)

    fun actionSettingsEditProfileToEnterLastName(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_editProfile_to_enterLastName)

    fun actionSettingsEditProfileToEnterEmail(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_editProfile_to_enterEmail)
  }
}
