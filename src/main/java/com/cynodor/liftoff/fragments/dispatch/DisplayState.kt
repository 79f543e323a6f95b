/*
 * Lists the states a dispatch display can be in.
 */
package com.cynodor.liftoff.fragments.dispatch

enum class DisplayState {
    Determining,
    NotInProximity,
    LocationServicesNever,
    Building
}
