/*
 * Describes an access request and its outcome, keeping both timestamps as strings and exposing
 * them as dates.
 */
package com.cynodor.liftoff.models

import com.cynodor.liftoff.utils.toDate
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class RequestStatus(
    @SerializedName("requestId")
    @Expose
    var requestId: String,

    @SerializedName("requestTS")
    @Expose
    var requestTS: String,

    @SerializedName("building")
    @Expose
    var building: Building,

    @SerializedName("note")
    @Expose
    var note: String,

    @SerializedName("decision")
    @Expose
    var decision: Int,

    @SerializedName("decisionTS")
    @Expose
    var decisionTS: String
) {
    /**
     * Parsed from decisionTS through toDate on every read; the getter ignores its backing field.
     */
    var decisionDate: Date? = null
        get() = decisionTS.toDate()

    /**
     * The same per-read parse, applied to requestTS.
     */
    var requestDate: Date? = null
        get() = requestTS.toDate()
}
