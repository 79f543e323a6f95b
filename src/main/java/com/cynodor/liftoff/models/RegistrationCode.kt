/*
 * Carries one registration token identifier, mapped to the JSON key "regTokenId".
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegistrationCode(

    @SerializedName("regTokenId")
    @Expose
    var regTokenId: String
)
