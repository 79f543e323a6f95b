/*
 * Provides the navigation action from the buildings list to the auto-lifts screen, which takes no
 * arguments.
 */
package com.cynodor.liftoff.fragments.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.cynodor.liftoff.R

class MyBuildingsFragmentDirections private constructor() {
  companion object {
    fun actionMyBuildingsToAutoLifts(): NavDirections = ActionOnlyNavDirections(R.id.action_myBuildings_to_autoLifts)
  }
}
