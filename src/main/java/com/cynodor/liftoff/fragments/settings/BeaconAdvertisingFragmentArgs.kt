/*
 * Carries five beacon fields as strings between screens. toBundle writes each field under its
 * property name. fromBundle reads them back in constructor order through requireString, so the
 * first key that is missing or null stops the read with IllegalArgumentException and no instance
 * is built.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle

import androidx.navigation.NavArgs

/**
 * Navigation arguments for the beacon advertising screen. The keys must match the ones
 * BuildingBeaconsFragmentDirections writes.
 */
data class BeaconAdvertisingFragmentArgs(
    val beaconDescription: String,
    val beaconCarGroupName: String,
    val beaconFloorMarking: String,
    val beaconSecretKey: String,
    val beaconUuid: String
) : NavArgs {
    /**
     * Round-trips with fromBundle: reading back the bundle built here gives an equal instance,
     * because data-class equality compares all five strings.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("beaconDescription", this.beaconDescription)
        result.putString("beaconCarGroupName", this.beaconCarGroupName)
        result.putString("beaconFloorMarking", this.beaconFloorMarking)
        result.putString("beaconSecretKey", this.beaconSecretKey)
        result.putString("beaconUuid", this.beaconUuid)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BeaconAdvertisingFragmentArgs {
            // Set before any read because a Bundle uses its class loader when it unparcels values.
            bundle.classLoader = BeaconAdvertisingFragmentArgs::class.java.classLoader
            return BeaconAdvertisingFragmentArgs(
                requireString(bundle, "beaconDescription"),
                requireString(bundle, "beaconCarGroupName"),
                requireString(bundle, "beaconFloorMarking"),
                requireString(bundle, "beaconSecretKey"),
                requireString(bundle, "beaconUuid")
            )
        }

        /**
         * Separates two failures that Bundle.getString cannot tell apart on its own: a missing key
         * and a key holding null. For example, a bundle holding only "beaconDescription" fails on
         * "beaconCarGroupName" with the missing-argument message.
         */
        private fun requireString(bundle: Bundle, key: String): String {
            if (!bundle.containsKey(key)) {
                throw IllegalArgumentException("Required argument \"$key\" is missing and does not have an android:defaultValue")
            }
            return bundle.getString(key)
                ?: throw IllegalArgumentException("Argument \"$key\" is marked as non-null but was passed a null value.")
        }
    }
}
