/*
 * Builds the navigation request that opens a building's beacons screen, with the chosen building
 * ID as its only argument.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle

import androidx.navigation.NavDirections

import com.cynodor.liftoff.R

class BuildingsAdminFragmentDirections private constructor() {
  private data class ActionBuildingsAdminToBuildingBeacons(
    val buildingId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_buildingsAdmin_to_buildingBeacons

    /**
     * Each call makes a new Bundle, and the ID goes in under the key "buildingId".
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("buildingId", this.buildingId)
      return result
    }
  }

  companion object {
    fun actionBuildingsAdminToBuildingBeacons(buildingId: String): NavDirections =
        ActionBuildingsAdminToBuildingBeacons(buildingId)
  }
}
