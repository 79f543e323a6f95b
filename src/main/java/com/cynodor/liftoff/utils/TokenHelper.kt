/*
 * Reports whether a JWT is expired, allowing one second of leeway.
 */
package com.cynodor.liftoff.utils

import com.auth0.android.jwt.JWT

class TokenHelper {

    companion object {

        fun isTokenExpired(token: String): Boolean {
            val jwt = JWT(token)
            return jwt.isExpired( 1)
        }
    }
}
