package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class will contain the information relating to a car allocation
 */
data class CarCallAllocation(
    @SerializedName("car")
    @Expose
    var car: String
)
