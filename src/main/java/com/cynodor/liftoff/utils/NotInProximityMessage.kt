/*
 * Wraps an AlertDialog that has a view-locations button and a plain dismiss button, each tied to
 * an optional callback. The builder is configured in init, and show must succeed before dismiss
 * has a dialog to close.
 */
package com.cynodor.liftoff.utils

import android.app.AlertDialog
import android.content.Context
import com.cynodor.liftoff.R

class NotInProximityMessage(
    context: Context,
    title: String,
    message: String,
    viewLocationsCallback: (() -> Unit)? = null,
    dismissCallback: (() -> Unit)? = null
) {
    var builder = AlertDialog.Builder(context)
    /**
     * Assigned only by a successful show. Until then, reading it in dismiss throws, and
     * runCatching swallows the error.
     */
    lateinit var alertDialog: AlertDialog

    init {
        with(builder) {
            setTitle(title)
            setMessage(message)
            setNegativeButton(R.string.not_in_prox_locations) { _, _ -> viewLocationsCallback?.invoke() }
            // A button click also dismisses the dialog, so this listener runs dismissCallback
            // once after either button.
            setPositiveButton(R.string.common_value_dismiss, null)
            setOnDismissListener {
                dismissCallback?.invoke()
            }
        }
    }

    fun show() {
        // Any exception while showing is swallowed, which leaves alertDialog unassigned.
        runCatching {
            alertDialog = builder.show()
        }
    }

    fun dismiss() {
        runCatching {
            alertDialog.dismiss()
        }
    }
}
