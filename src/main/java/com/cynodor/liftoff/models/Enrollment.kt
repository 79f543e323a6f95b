/*
 * Holds an enrollment as Gson maps it to and from JSON: access and refresh tokens, a new-user flag
 * and a vault token.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Enrollment (
        @Expose @SerializedName("accessToken") var accessToken: String,
        @Expose @SerializedName("refreshToken") var refreshToken: String,
        @Expose @SerializedName("newUser") val newUser: Boolean,
        @Expose @SerializedName("vaultToken") val vaultToken: String
)
