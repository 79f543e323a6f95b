package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class represents a building
 */
data class Building(
    @SerializedName("buildingId")
    @Expose
    var buildingId: String,
    @SerializedName("name")
    @Expose
    var name: String,
    @SerializedName("street")
    @Expose
    var street: String,
    @SerializedName("city")
    @Expose
    var city: String,
    @SerializedName("province")
    @Expose
    var province: String,
    @SerializedName("postalCode")
    @Expose
    var postalCode: String,
    @SerializedName("region")
    @Expose
    var region: BuildingRegion,
    @SerializedName("carGroups")
    @Expose
    var carGroups: MutableList<CarGroup>,
    @SerializedName("autoLiftDefault")
    @Expose
    var autoLiftDefault: String
)
