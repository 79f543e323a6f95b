/*
 * Carries the single firstName navigation argument into EnterLastNameEnrollFragment. It converts
 * that argument to and from a Bundle under the key "firstName".
 */
package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import androidx.navigation.NavArgs

data class EnterLastNameEnrollFragmentArgs(val firstName: String) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("firstName", this.firstName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterLastNameEnrollFragmentArgs {
            // The loader is set on the bundle before anything is read from it.
            bundle.classLoader = EnterLastNameEnrollFragmentArgs::class.java.classLoader
            val __firstName: String?
            if (bundle.containsKey("firstName")) {
                __firstName = bundle.getString("firstName")
                if (__firstName == null) {
                    throw IllegalArgumentException("Argument \"firstName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"firstName\" is missing and does not have an android:defaultValue")
            }
            return EnterLastNameEnrollFragmentArgs(__firstName)
        }
    }
}
