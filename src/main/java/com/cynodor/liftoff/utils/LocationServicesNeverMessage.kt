/*
 * Builds an alert with a settings button and an OK button, then shows or dismisses it on request,
 * swallowing any error either step throws.
 */
package com.cynodor.liftoff.utils

import android.app.AlertDialog
import android.content.Context
import com.cynodor.liftoff.R

class LocationServicesNeverMessage(context: Context, title: String, message: String, showSettingsCallback: (() -> Unit)? = null, dismissCallback: (() -> Unit)? = null) {
    lateinit var alertDialog: AlertDialog
    var builder: AlertDialog.Builder = AlertDialog.Builder(context)

    init {
        builder.setTitle(title)
        builder.setMessage(message)
        // Both buttons close the dialog after running their callback.
        builder.setNegativeButton(context.getString(R.string.locationoff_settings_msg)) { _, _ -> showSettingsCallback?.invoke() }
        builder.setPositiveButton(android.R.string.ok) { _, _ -> dismissCallback?.invoke() }
    }

    fun show() {
        try {
            alertDialog = builder.show()
        } catch (e: Throwable) {
            // error could not show Dialog
        }
    }

    fun dismiss() {
        try {
            // Before a successful show, alertDialog is uninitialized; the resulting exception is
            // caught, so dismiss does nothing.
            alertDialog.dismiss()
        } catch (e: Throwable) {
            // error could not dismiss Dialog
        }
    }
}
