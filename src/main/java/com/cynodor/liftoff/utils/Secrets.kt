/*
 * Keeps login, phone, building and consent data as strings in an encrypted preferences file. Each
 * public getter and setter goes through get, set or remove. Each of those reopens the encrypted
 * file through getSharedPreferences. Enrollment and Building objects are turned into JSON with
 * Gson before storage and parsed back on read. A missing key reads back as an empty string rather
 * than null. removeAll clears only the entries listed in keys.
 */
package com.cynodor.liftoff.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.Enrollment
import com.google.gson.Gson
import timber.log.Timber

class Secrets {

    companion object {

        //region Fields

        val enrollmentKey: String = "enrollment"

        val phoneKey: String = "phone"

        val userSecretKey: String = "usersecret"

        val buildingKey: String = "building"


        val termsKey: String = "terms"

        val privacyKey: String = "privacy"

        // Keys cleared by removeAll; terms and privacy acceptance are kept
        val keys: Array<String> = arrayOf(enrollmentKey, phoneKey, userSecretKey, buildingKey)

        //endregion

        //region Props

        fun getEnrollment(context: Context): Enrollment? {
            // A missing key comes back as "", so orEmpty plus the emptiness check treat missing
            // and null alike.
            val data = get(context, enrollmentKey).orEmpty()

            if (data.isNotEmpty()) {
                val enrollment: Enrollment = Gson().fromJson(data, Enrollment::class.java)

                // Expiry is only logged; the parsed enrollment is returned either way, so callers
                // can receive an expired access token.
                if(TokenHelper.isTokenExpired(enrollment.accessToken)) {
                    Timber.d("Token Expired")
                }

                return enrollment
            }

            return null
        }

        fun setEnrollment(context: Context, enrollment: Enrollment) {
            Timber.d("Token Saving")

            // Only the access and refresh tokens are kept; the other two fields are always saved
            // as false and an empty string, whatever the caller passed.
            val data = Gson().toJson(
                Enrollment(
                    enrollment.accessToken,
                    enrollment.refreshToken,
                    false,
                    ""
                )
            )
            set(context, enrollmentKey, data)
            Timber.d("Token Saved")
        }

        fun getPhone(context: Context): String? {
            // Returns "" rather than null when no phone was saved.
            return get(context, phoneKey)
        }

        fun setPhone(context: Context, phone: String) {
            set(context, phoneKey, phone)
        }

        fun getUserSecret(context: Context): String? {
            return get(context, userSecretKey)
        }

        fun setUserSecret(context: Context, userSecret: String) {
            set(context, userSecretKey, userSecret)
        }

        fun getBuilding(context: Context): Building? {
            val data = get(context, buildingKey).orEmpty()
            return if (data.isNotEmpty()) Gson().fromJson(data, Building::class.java) else null
        }

        fun setBuilding(context: Context, building: Building) {
            val data = Gson().toJson(building)
            set(context, buildingKey, data)
        }

        fun removeBuilding(context: Context) {
            remove(context, buildingKey)
        }

        fun getTermsAccept(context: Context): Boolean? {
            // A never-set key reads as "", and "".toBoolean() is false, so this yields false
            // rather than null. Null comes only when getSharedPreferences returns null.
            return get(context, termsKey)?.toBoolean()
        }

        fun setTermsAccept(context: Context, accepted: Boolean) {
            set(context, termsKey, accepted.toString())
        }

        fun getPrivacyAccept(context: Context): Boolean? {
            return get(context, privacyKey)?.toBoolean()
        }

        fun setPrivacyAccept(context: Context, accepted: Boolean) {
            set(context, privacyKey, accepted.toString())
        }

        //endregion

        //region Methods

        fun removeAll(context: Context) {
            // Each removal reopens the preferences and commits on its own.
            keys.forEach { key -> remove(context, key) }
        }

        fun getAll(context: Context): List<Pair<String, String>> {
            val result = mutableListOf<Pair<String, String>>()
            keys.forEach { key ->
                val value = get(context, key)!!
                result.add(Pair(key, value))
            }
            return result
        }

        //endregion

        //region Helpers

        fun get(context: Context, key: String): String? {
            val prefs = getSharedPreferences(context) ?: return null
            // The default "" is why every getter in this class checks for emptiness instead of
            // null.
            return prefs.getString(key, "")
        }

        fun set(context: Context, key: String, value: String) {
            val prefs = getSharedPreferences(context) ?: return
            val edit = prefs.edit()
            edit.putString(key, value)
            // commit writes synchronously and blocks the calling thread until the write finishes;
            // its Boolean result is ignored.
            edit.commit()
        }

        fun remove(context: Context, key: String) {
            val prefs = getSharedPreferences(context) ?: return
            val edit = prefs.edit()
            edit.remove(key)
            edit.commit()
        }

        fun getSharedPreferences(context: Context): SharedPreferences? {
            // The master key and preferences are rebuilt on every get, set and remove call.
            val masterKey = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            // AES256_SIV encrypts each key name the same way every time, so lookups by key still
            // work. AES256_GCM encrypts the values.
            return EncryptedSharedPreferences.create(
                context,
                "com.cynodor.liftoff",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }

        //endregion

    }

}
