/*
 * Bundles a registration token id, a phone number and an app name into one JSON object for Gson.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CodeRequest(
        @Expose @SerializedName("regTokenId") var regTokenId: String,
        @Expose @SerializedName("phoneNumber") var phoneNumber: String,
        @Expose @SerializedName("appName") var appName: String
)
