/*
 * Carries the single required buildingId string between navigation destinations. toBundle writes
 * it under the "buildingId" key, and fromBundle reads it back from that same key.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle

import androidx.navigation.NavArgs

data class BuildingBeaconsFragmentArgs(
    val buildingId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("buildingId", this.buildingId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BuildingBeaconsFragmentArgs {
            bundle.classLoader = BuildingBeaconsFragmentArgs::class.java.classLoader
            val __buildingId : String?
            if (bundle.containsKey("buildingId")) {
                __buildingId = bundle.getString("buildingId")
                // A key that is present but holds null is rejected separately from an absent key,
                // so the constructor always receives a non-null string.
                if (__buildingId == null) {
                    throw IllegalArgumentException("Argument \"buildingId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"buildingId\" is missing and does not have an android:defaultValue")
            }
            return BuildingBeaconsFragmentArgs(__buildingId)
        }
    }
}
