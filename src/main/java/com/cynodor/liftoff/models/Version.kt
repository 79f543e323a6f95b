/*
 * Holds a version as four strings: major, minor, revision and change date. Major and minor can be
 * reassigned; revision and changeDate cannot.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Version(
    @SerializedName("major")
    @Expose
    var major: String,
    @SerializedName("minor")
    @Expose
    var minor: String,
    @SerializedName("revision")
    @Expose
    val revision: String,
    @SerializedName("changeDate")
    @Expose
    val changeDate: String
)
