/*
 * Gson request body holding battery life and hmac as integers, plus a list of SpecialFeature
 * entries.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class KioskCallBeaconRequest (
    @SerializedName("batteryLife")
    @Expose
    var batteryLife: Int,

    @SerializedName("hmac")
    @Expose
    var hmac: Int,

    @SerializedName("specialFeatures")
    @Expose
    var specialFeatures: List<SpecialFeature>
)
