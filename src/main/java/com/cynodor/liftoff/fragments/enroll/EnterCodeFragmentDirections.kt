/*
 * Supplies the argument-free navigation action that moves enrollment from the code entry screen to
 * the first-name screen.
 */
package com.cynodor.liftoff.fragments.enroll

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.cynodor.liftoff.R

class EnterCodeFragmentDirections private constructor() {
  companion object {
    fun actionEnrollEnterCodeToEnterFirstName(): NavDirections =
        ActionOnlyNavDirections(R.id.action_enroll_enterCode_to_enterFirstName)
  }
}
