package com.cynodor.liftoff.events

/**
 * A new push token for this device.
 */
data class NewMessageToken (var token: String)
