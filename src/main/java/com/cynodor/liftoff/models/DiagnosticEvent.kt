/*
 * Pairs a log type with a message as one JSON object for Gson.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DiagnosticEvent(
        @Expose @SerializedName("logType") var logType: String,
        @Expose @SerializedName("message") var message: String
)
