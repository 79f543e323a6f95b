/*
 * Carries an access request for a building: the building identifier plus a free-text note.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestAccess(

    @SerializedName("buildingId")
    @Expose
    var buildingId: String,

    @SerializedName("note")
    @Expose
    var note: String
)
