/*
 * Builds the navigation action from the phone number screen to the code screen, carrying the raw
 * and display phone numbers as string arguments.
 */
package com.cynodor.liftoff.fragments.enroll

import android.os.Bundle

import androidx.navigation.NavDirections

import com.cynodor.liftoff.R

class EnterPhoneNumberFragmentDirections private constructor() {
  private data class ActionEnrollEnterPhoneNumberToEnterCode(
    val phoneNumber: String,
    val phoneNumberDisplay: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_enroll_enterPhoneNumber_to_enterCode

    /**
     * Each call builds a new Bundle under the keys phoneNumber and phoneNumberDisplay, which the
     * receiving screen must read by these exact names.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("phoneNumber", this.phoneNumber)
      result.putString("phoneNumberDisplay", this.phoneNumberDisplay)
      return result
    }
  }

  companion object {
    fun actionEnrollEnterPhoneNumberToEnterCode(phoneNumber: String, phoneNumberDisplay: String):
        NavDirections = ActionEnrollEnterPhoneNumberToEnterCode(phoneNumber, phoneNumberDisplay)
  }
}
