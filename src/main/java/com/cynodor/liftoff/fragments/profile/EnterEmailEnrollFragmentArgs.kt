/*
 * Carries the first and last name into the e-mail enrollment step through a Bundle, under the keys
 * "firstName" and "lastName". toBundle writes both names, and fromBundle reads them back.
 * fromBundle throws IllegalArgumentException when either key is missing or holds null, so any
 * instance it returns has two non-null names.
 */
package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import androidx.navigation.NavArgs

data class EnterEmailEnrollFragmentArgs(
    val firstName: String,
    val lastName: String
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("firstName", this.firstName)
        result.putString("lastName", this.lastName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterEmailEnrollFragmentArgs {
            // Set before any read because a Bundle uses its class loader when it unparcels values.
            bundle.classLoader = EnterEmailEnrollFragmentArgs::class.java.classLoader
            val __firstName: String?
            if (bundle.containsKey("firstName")) {
                __firstName = bundle.getString("firstName")
                // A key that is present with a null value gets its own message, separate from the
                // missing-key error below. Bundle.getString returns null in both cases, so
                // containsKey is what tells them apart.
                if (__firstName == null) {
                    throw IllegalArgumentException("Argument \"firstName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"firstName\" is missing and does not have an android:defaultValue")
            }
            val __lastName: String?
            if (bundle.containsKey("lastName")) {
                __lastName = bundle.getString("lastName")
                if (__lastName == null) {
                    throw IllegalArgumentException("Argument \"lastName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lastName\" is missing and does not have an android:defaultValue")
            }
            // Only presence and non-null are enforced, so any string gets through, a blank one
            // included.
            return EnterEmailEnrollFragmentArgs(__firstName, __lastName)
        }
    }
}
