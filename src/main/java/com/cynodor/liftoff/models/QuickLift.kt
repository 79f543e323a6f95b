/*
 * Plain holder of a destination floor's id, marking and lobby flag plus a source marking, with no
 * Gson annotations.
 */
package com.cynodor.liftoff.models

data class QuickLift (
    var destinationFloorId: String,
    var destinationFloorMarking: String,
    var destinationFloorIsLobby: Boolean,
    var sourceFloorMarking: String)
