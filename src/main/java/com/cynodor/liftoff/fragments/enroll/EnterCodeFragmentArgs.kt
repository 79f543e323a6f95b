/*
 * Carries the real and display phone numbers into the enter-code screen through a Bundle. toBundle
 * writes both values under the same keys that fromBundle reads, so renaming a key on only one side
 * breaks navigation.
 */
package com.cynodor.liftoff.fragments.enroll

import android.os.Bundle
import androidx.navigation.NavArgs

data class EnterCodeFragmentArgs(
  val phoneNumber: String,
  val phoneNumberDisplay: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("phoneNumber", this.phoneNumber)
    result.putString("phoneNumberDisplay", this.phoneNumberDisplay)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EnterCodeFragmentArgs {
      // Set before any read so that unparcelling uses this class's loader.
      bundle.setClassLoader(EnterCodeFragmentArgs::class.java.classLoader)
      // Both arguments are required: a missing key and a stored null each throw
      // IllegalArgumentException instead of falling back to a default.
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        __phoneNumber = bundle.getString("phoneNumber")
        if (__phoneNumber == null) {
          throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      val __phoneNumberDisplay : String?
      if (bundle.containsKey("phoneNumberDisplay")) {
        __phoneNumberDisplay = bundle.getString("phoneNumberDisplay")
        if (__phoneNumberDisplay == null) {
          throw IllegalArgumentException("Argument \"phoneNumberDisplay\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumberDisplay\" is missing and does not have an android:defaultValue")
      }
      return EnterCodeFragmentArgs(__phoneNumber, __phoneNumberDisplay)
    }
  }
}
