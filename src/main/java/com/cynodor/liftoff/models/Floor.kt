/*
 * Gson model of one floor: its id, marking, direction, position, source and destination counts,
 * and lobby flag, each under a matching JSON key.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Floor (
    @SerializedName("floorId")
    @Expose
    var floorId: String,

    @SerializedName("floorMarking")
    @Expose
    var floorMarking: String,

    @SerializedName("direction")
    @Expose
    var direction: Int,

    @SerializedName("pos")
    @Expose
    var pos: Int,

    @SerializedName("srcCount")
    @Expose
    var srcCount: Int,

    @SerializedName("dstCount")
    @Expose
    var dstCount: Int,

    @SerializedName("isLobby")
    @Expose
    var isLobby: Boolean
) {
    /**
     * The no-arg constructor gives a blank floor with empty strings, zero counts and isLobby
     * false.
     */
    constructor(): this ("","", 0, 0, 0, 0, false)
}
