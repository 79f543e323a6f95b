/*
 * Checks incoming broadcasts for the boot-completed action; the matching branch holds no
 * statements, so nothing happens.
 */
package com.cynodor.liftoff.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            if (intent?.action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            }
        }
    }
}
