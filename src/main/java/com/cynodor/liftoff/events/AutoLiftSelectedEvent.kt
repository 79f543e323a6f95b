/*
 * Holds the selected AutoCall, and data-class equality compares that single field.
 */
package com.cynodor.liftoff.events

import com.cynodor.liftoff.models.AutoCall

data class AutoLiftSelectedEvent (var autoLift: AutoCall)
