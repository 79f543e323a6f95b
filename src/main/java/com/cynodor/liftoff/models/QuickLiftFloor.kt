/*
 * Pairs a floor with its quick-lift position, read from the JSON keys "pos" and "floor".
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QuickLiftFloor(
    @SerializedName("pos")
    @Expose
    var pos: Int,

    @SerializedName("floor")
    @Expose
    var floor: Floor
)
