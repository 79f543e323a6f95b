/*
 * Gson model of a user profile; hasRole scans the roles list so callers can check membership by
 * exact role name.
 */
package com.cynodor.liftoff.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Profile (
    @SerializedName("firstName")
    @Expose
    var firstName: String,

    @SerializedName("lastName")
    @Expose
    var lastName: String,

    @SerializedName("email")
    @Expose
    var email: String,

    @SerializedName("locale")
    @Expose
    var locale: String,

    @SerializedName("hasCommander")
    @Expose
    val hasCommander: Boolean,

    @SerializedName("roles")
    @Expose
    val roles: List<Role>) {

    /**
     * A blank profile defaults locale to "en" and has no roles, so hasRole returns false for any
     * name.
     */
    constructor(): this("","", "", "en", false, emptyList<Role>())

    fun hasRole (name: String) : Boolean {
        return roles.any{
            it.roleName == name
        }
    }
}
