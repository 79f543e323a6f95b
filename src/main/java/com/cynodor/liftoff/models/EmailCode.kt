package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The code sent by e-mail that links this phone to an existing profile.
 */
data class EmailCode(
    @SerializedName("code")
    @Expose
    var code: String
)
