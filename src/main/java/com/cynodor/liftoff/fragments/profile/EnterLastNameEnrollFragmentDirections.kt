/*
 * Builds the navigation step from the last-name page to the e-mail page, carrying both names. The
 * constructor and the action class are private, so the companion's factory is the only way to get
 * one. getArguments writes the names under the same keys that
 * EnterEmailEnrollFragmentArgs.fromBundle reads.
 */
package com.cynodor.liftoff.fragments.profile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cynodor.liftoff.R

class EnterLastNameEnrollFragmentDirections private constructor() {
    private data class ActionEnrollEnterLastNameToEnterEmail(
        val firstName: String,
        val lastName: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_enroll_enterLastName_to_enterEmail

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("firstName", this.firstName)
            result.putString("lastName", this.lastName)
            return result
        }
    }

    companion object {
        fun actionEnrollEnterLastNameToEnterEmail(firstName: String, lastName: String): NavDirections =
                ActionEnrollEnterLastNameToEnterEmail(firstName, lastName)
    }
}
