/*
 * Carries one car group's JSON data: id, name, lat/lng position, source, destination and quick
 * floor lists, features, auto-call settings and two integer distances.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a JSON key that is absent leaves a non-null property
 * holding null.
 */
data class CarGroup (
        @Expose @SerializedName("carGroupId") var carGroupId: String,
        @Expose @SerializedName("name") var name: String,
        @Expose @SerializedName("lat") var lat: Double,
        @Expose @SerializedName("lng") var lng: Double,
        @Expose @SerializedName("sourceFloors") var sourceFloors: List<Floor>,
        @Expose @SerializedName("destinationFloors") var destinationFloors : List<Floor>,
        @Expose @SerializedName("quickFloors") var quickFloors: List<QuickLiftFloor>,
        @Expose @SerializedName("features") var features: List<Feature>,
        @Expose @SerializedName("autoCall") var autoCall: BuildingAutoCall,
        @Expose @SerializedName("callDistance") var callDistance: Int,
        @Expose @SerializedName("kioskDistance") var kioskDistance: Int
)
