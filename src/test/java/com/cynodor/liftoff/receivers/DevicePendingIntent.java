package com.cynodor.liftoff.receivers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * A device's PendingIntent keeps a copy of the intent it was made from; Robolectric's keeps the
 * object itself, which the app goes on to change for its next action.
 */
@Implements(PendingIntent.class)
public class DevicePendingIntent extends ShadowPendingIntent {
    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
    }
}
