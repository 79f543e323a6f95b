/*
 * Builds NavDirections for the two navigation actions that leave the first-name enrollment screen.
 * Each action pairs an R.id action id with a Bundle holding its single argument. The private
 * constructor and private data classes mean callers use only the companion factories and see only
 * the NavDirections interface. Being data classes, two directions with equal arguments compare
 * equal.
 */
package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cynodor.liftoff.R

class EnterFirstNameEnrollFragmentDirections private constructor() {
    private data class ActionEnrollEnterFirstNameToEnterLastName(val firstName: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_enroll_enterFirstName_to_enterLastName

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key "firstName" must match the argument name that the destination reads.
            result.putString("firstName", this.firstName)
            return result
        }
    }

    private data class ActionEnterFirstNameEnrollToEnterEmailCodeEnroll(val isEnrolling: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_enterFirstNameEnroll_to_enterEmailCodeEnroll

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The "isEnrolling" flag is stored as a boolean under the key the destination reads.
            result.putBoolean("isEnrolling", this.isEnrolling)
            return result
        }
    }

    companion object {
        fun actionEnrollEnterFirstNameToEnterLastName(firstName: String): NavDirections =
                ActionEnrollEnterFirstNameToEnterLastName(firstName)

        fun actionEnterFirstNameEnrollToEnterEmailCodeEnroll(isEnrolling: Boolean): NavDirections =
                ActionEnterFirstNameEnrollToEnterEmailCodeEnroll(
                        isEnrolling)
    }
}
