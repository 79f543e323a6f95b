package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A feature that a call asks for.
 */
data class SpecialFeature(
    @SerializedName("name")
    @Expose
    var name: String
)
