/*
 * Holds one automatic call record: source and destination floor ids, a start and end time string
 * and three integer masks, each exposed field mapped by Gson to its annotated JSON key.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AutoCall(
    @Expose
    @SerializedName("autocallId")
    var autocallId: String,
    @Expose
    @SerializedName("name")
    var name: String,
    @Expose
    @SerializedName("sourceFloorId")
    var sourceFloorId: String,
    @Expose
    @SerializedName("destinationFloorId")
    var destinationFloorId: String,
    @Expose
    @SerializedName("confirm")
    var confirm: Int,
    @Expose
    @SerializedName("startTime")
    var startTime: String,
    @Expose
    @SerializedName("endTime")
    var endTime: String,
    @Expose
    @SerializedName("daysMask")
    var daysMask: Int,
    @Expose
    @SerializedName("monthsMask")
    var monthsMask: Int,
    @Expose
    @SerializedName("daysOfWeekMask")
    var daysOfWeekMask: Int
    ) {
    /**
     * No-argument form with empty strings and zeros throughout, a blank instance whose var fields
     * are filled in afterward.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        0,
        "",
        "",
        0,
        0,
        0
    )
}
