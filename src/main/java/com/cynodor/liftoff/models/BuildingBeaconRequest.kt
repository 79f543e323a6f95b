package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class represents a building beacon request
 */
data class BuildingBeaconRequest(
    @SerializedName("batteryLife")
    @Expose
    var batteryLife: Int,
    @SerializedName("hmac")
    @Expose
    var hmac: Int
)
