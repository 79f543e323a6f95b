/*
 * Holds one mutable accepted flag, and equality compares only that flag.
 */
package com.cynodor.liftoff.events

data class AcceptEvent (var accepted: Boolean)
