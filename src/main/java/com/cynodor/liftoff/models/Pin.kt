/*
 * Gson model pairing a pincode string with a vaultToken string, serialized under those same JSON
 * keys.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Pin (
    @SerializedName("pincode")
    @Expose
    var pincode: String,

    @SerializedName("vaultToken")
    @Expose
    var vaultToken: String
)
