package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class represents a destination for an autocall
 */
data class BuildingAutoCall(
    @SerializedName("autocallId")
    @Expose
    var autocallId: String,
    @SerializedName("destination")
    @Expose
    var destination: Floor,
    @SerializedName("confirm")
    @Expose
    var confirm: Boolean
)
