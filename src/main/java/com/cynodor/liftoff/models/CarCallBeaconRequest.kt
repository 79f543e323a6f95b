package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This represents a car call beacon request
 */
data class CarCallBeaconRequest(
    @SerializedName("batteryLife")
    @Expose
    var batteryLife: Int,
    @SerializedName("hmac")
    @Expose
    var hmac: Int,
    @SerializedName("destinationFloorId")
    @Expose
    var destinationFloorId: String,
    @SerializedName("specialFeatures")
    @Expose
    var specialFeatures: List<SpecialFeature>,
    @SerializedName("autocallId")
    @Expose
    var autocallId: String
)
