/*
 * Carries the one required isEnrolling flag to the email-code screen through a navigation Bundle:
 * toBundle writes it under the "isEnrolling" key, and fromBundle reads it back or throws when the
 * key is absent.
 */
package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import androidx.navigation.NavArgs

data class EnterEmailCodeEnrollFragmentArgs(
        val isEnrolling: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isEnrolling", this.isEnrolling)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterEmailCodeEnrollFragmentArgs {
            bundle.classLoader = EnterEmailCodeEnrollFragmentArgs::class.java.classLoader
            val __isEnrolling : Boolean
            // Checked first because getBoolean returns false for a missing key, which would hide a
            // missing argument as false.
            if (bundle.containsKey("isEnrolling")) {
                __isEnrolling = bundle.getBoolean("isEnrolling")
            } else {
                throw IllegalArgumentException("Required argument \"isEnrolling\" is missing and does not have an android:defaultValue")
            }
            return EnterEmailCodeEnrollFragmentArgs(__isEnrolling)
        }
    }
}
