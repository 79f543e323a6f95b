/*
 * Returns the primary locale of the context's current configuration.
 */
package com.cynodor.liftoff.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

class LocaleHelper {
    companion object {
        fun getLocale(context: Context): Locale {
            val config: Configuration = context.resources.configuration
            // From Android N the configuration holds a locale list whose first entry is the
            // preferred one; older versions have a single locale field.
            val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.locales.get(0)
            } else {
                config.locale
            }

            return locale
        }
    }
}
