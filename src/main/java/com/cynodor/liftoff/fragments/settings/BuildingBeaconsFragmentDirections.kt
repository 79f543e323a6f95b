/*
 * Builds the navigation request that moves from the building beacons screen to beacon advertising.
 * The companion factory wraps five strings in a private data class, so callers only see the
 * NavDirections interface. Its getActionId returns the action's resource id, and getArguments
 * packs each string under its parameter name.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle

import androidx.navigation.NavDirections

import com.cynodor.liftoff.R

class BuildingBeaconsFragmentDirections private constructor() {
    companion object {
        fun actionBuildingBeaconsToBeaconAdvertising(
            beaconDescription: String,
            beaconCarGroupName: String,
            beaconFloorMarking: String,
            beaconSecretKey: String,
            beaconUuid: String
        ): NavDirections = ActionBuildingBeaconsToBeaconAdvertising(beaconDescription,
                beaconCarGroupName, beaconFloorMarking, beaconSecretKey, beaconUuid)
    }

    private data class ActionBuildingBeaconsToBeaconAdvertising(
        val beaconDescription: String,
        val beaconCarGroupName: String,
        val beaconFloorMarking: String,
        val beaconSecretKey: String,
        val beaconUuid: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_buildingBeacons_to_beaconAdvertising

        /**
         * A new Bundle is built on each call, so editing one returned bundle does not change the
         * next. Each of the five keys is written exactly once.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("beaconDescription", this.beaconDescription)
            result.putString("beaconCarGroupName", this.beaconCarGroupName)
            result.putString("beaconFloorMarking", this.beaconFloorMarking)
            result.putString("beaconSecretKey", this.beaconSecretKey)
            result.putString("beaconUuid", this.beaconUuid)
            return result
        }
    }
}
