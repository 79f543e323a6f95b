/*
 * Reads and writes default shared preferences for a test-environment flag, a notification toggle
 * and the time of the last quick lift. The stored time throttles quick lifts to one per 15
 * minutes, or one per 3 in the test environment. setQuickLiftTime records the moment that
 * isQuickLiftAllowed later measures from.
 */
package com.cynodor.liftoff.utils

import android.content.Context
import androidx.preference.PreferenceManager
import java.util.Calendar

class LiftOffPreferenceManager {
    companion object {
        val TestEnvKey = "test_env_preference"
        val QuickLiftNotificationEnabledKey = "quicklift_notification_enabled"
        val QuickLiftTimeIntervalSince1970Key = "quick_lift_time_1970"

        fun isTestEnv(context: Context): Boolean =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(TestEnvKey, false)

        /**
         * Defaults to true when never set.
         */
        fun isQuickLiftNotificationEnabled(context: Context): Boolean =
            PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(QuickLiftNotificationEnabledKey, true)

        fun setQuickLiftNotificationEnabled(context: Context, enabled: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(context)?.let {
                with(it.edit()) {
                    putBoolean(QuickLiftNotificationEnabledKey, enabled)
                    // commit writes synchronously and blocks until the value is stored.
                    commit()
                }
            }
        }

        /**
         * Times are whole seconds since 1970. With 15 minutes (900 s): last 1000, now 1899 gives
         * 899, so not allowed; now 1900 gives 900, allowed. A never-stored time reads as 0, so the
         * first quick lift is allowed.
         */
        fun isQuickLiftAllowed(context: Context): Boolean {
            val lastQuickLiftTime = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(QuickLiftTimeIntervalSince1970Key, 0L)

            val quickLiftDelaymin = if (isTestEnv(context)) 3 else 15
            val intervalSince1970 = Calendar.getInstance().timeInMillis / 1000
            val timeSinceLastQuickLift = (intervalSince1970 - lastQuickLiftTime)
            return timeSinceLastQuickLift >= quickLiftDelaymin * 60
        }

        fun setQuickLiftTime(context: Context) {
            PreferenceManager.getDefaultSharedPreferences(context)?.let {
                val intervalSince1970 = Calendar.getInstance().timeInMillis / 1000
                with(it.edit()) {
                    putLong(QuickLiftTimeIntervalSince1970Key, intervalSince1970)
                    commit()
                }
            }
        }
    }
}
