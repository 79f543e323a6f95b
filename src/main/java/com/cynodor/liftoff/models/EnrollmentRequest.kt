/*
 * Gson model carrying a phone number and verification code, each serialized under a JSON key
 * matching its property name.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EnrollmentRequest (
    @SerializedName("phoneNumber")
    @Expose
    var phoneNumber: String,

    @SerializedName("verificationCode")
    @Expose
    var verificationCode: String
)
