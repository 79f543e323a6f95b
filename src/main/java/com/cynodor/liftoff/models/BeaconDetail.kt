/*
 * Gson-mapped beacon record pairing a uuid and description with a secret key, its Floor object and
 * a car group name.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BeaconDetail(
    @Expose
    @SerializedName("uuid")
    var uuid: String,
    @Expose
    @SerializedName("description")
    var description: String,
    @Expose
    @SerializedName("secretKey")
    val secretKey: String,
    @Expose
    @SerializedName("floor")
    val floor: Floor,
    @Expose
    @SerializedName("carGroupName")
    val carGroupName: String
)
