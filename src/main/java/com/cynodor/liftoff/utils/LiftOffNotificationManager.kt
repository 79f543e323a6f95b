/*
 * Shows a simple OK alert dialog or a long toast from any Context, through static helpers that
 * need no instance.
 */
package com.cynodor.liftoff.utils

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

class LiftOffNotificationManager {
    companion object {
        fun showAlert(context: Context, title: String, message: String, dismissCallback: (() -> Unit)? = null) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(android.R.string.ok, null)
            // Runs on every dismissal, whether by OK (whose null listener still closes the dialog)
            // or by cancelling.
            builder.setOnDismissListener { dismissCallback?.invoke() }
            builder.show()
        }

        fun showMessage(context: Context, text: String) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        }
    }
}
