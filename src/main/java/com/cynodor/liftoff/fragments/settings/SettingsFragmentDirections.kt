/*
 * Builds the NavDirections the settings screen uses to navigate, each pairing a navigation action
 * ID with its argument bundle. Actions without arguments use ActionOnlyNavDirections. The web
 * display and email-code enroll actions use private data classes whose getArguments writes their
 * fields under keys that the destination reads back, as WebDisplayFragmentArgs.fromBundle does.
 * The private constructor leaves the companion's factory functions as the only way to get these
 * objects.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cynodor.liftoff.R

class SettingsFragmentDirections private constructor() {
    /**
     * As a data class, two directions with the same title and url compare equal. A new Bundle is
     * built on each getArguments call.
     */
    private data class ActionSettingsToWebDisplay(val title: String, val url: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_settings_to_webDisplay

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The "title" and "url" keys must match the argument names the destination fragment
            // parses.
            result.putString("title", this.title)
            result.putString("url", this.url)
            return result
        }
    }

    private data class ActionSettingsToEnterEmailCodeEnroll(val isEnrolling: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_settings_to_enterEmailCodeEnroll

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("isEnrolling", this.isEnrolling)
            return result
        }
    }

    companion object {
        fun actionSettingsToEditProfile(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_editProfile)

        fun actionSettingsToBeacons(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_beacons)

        fun actionSettingsToBeacon(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_beacon)

        fun actionSettingsToPinUpdate(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_pinUpdate)

        fun actionSettingsToAccessRequests(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_accessRequests)

        fun actionSettingsToMyBuildings(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_myBuildings)

        fun actionSettingsToEnterEmailCodeEnroll(isEnrolling: Boolean): NavDirections = ActionSettingsToEnterEmailCodeEnroll(isEnrolling)

        fun actionSettingsToWebDisplay(title: String, url: String): NavDirections = ActionSettingsToWebDisplay(title, url)

        fun actionSettingsToBuildingsAdmin(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_buildingsAdmin)
    }
}
