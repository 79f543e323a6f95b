/*
 * Describes a client device to Gson as JSON: system and version strings, a uuid, the app name and
 * free-text notes.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Device (
        @Expose @SerializedName("system") var system: String,
        @Expose @SerializedName("version") var version: String,
        @Expose @SerializedName("uuid") var uuid: String,
        @Expose @SerializedName("appName") var appName: String,
        @Expose @SerializedName("notes") var notes: String
)
