package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A feature that a car group offers.
 */
data class Feature(
    @SerializedName("name")
    @Expose
    var name: String
)
