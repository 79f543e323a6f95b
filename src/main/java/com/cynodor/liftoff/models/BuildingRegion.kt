package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class represents the region of a building
 */
data class BuildingRegion(
    @SerializedName("regionId")
    @Expose
    var regionId: String,
    @SerializedName("name")
    @Expose
    var name: String,
    @SerializedName("hostName")
    @Expose
    var hostName: String
)
