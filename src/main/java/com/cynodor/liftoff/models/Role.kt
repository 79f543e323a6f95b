/*
 * Carries a single role name, mapped from the JSON key "roleName".
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Role(

    @SerializedName("roleName")
    @Expose
    var roleName: String
)
