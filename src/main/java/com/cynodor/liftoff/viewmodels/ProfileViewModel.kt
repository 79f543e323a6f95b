package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Device
import com.cynodor.liftoff.models.EmailCode
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.Profile
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * The user's profile: fetched, linked by an e-mail code, updated with the names set here, or
 * deleted. updateProfile also sends the device's language as the profile's locale.
 */
class ProfileViewModel : ViewModel() {

    init {
        Timber.i("init")
    }

    var profile: Profile? = null

    var firstName: String? = null
    var lastName: String? = null
    var emailName: String? = null

    /**
     * True when the profile holds a first name, a last name and an e-mail.
     */
    val isComplete: Boolean
        get() = profile?.let { it.firstName.isNotBlank() && it.lastName.isNotBlank() && it.email.isNotBlank() } ?: false

    private val _eventProfileSuccess = MutableLiveData<Boolean>()
    val eventProfileSuccess: LiveData<Boolean>
        get() = _eventProfileSuccess

    private val _eventProfileUpdateSuccess = MutableLiveData<Boolean>()
    val eventProfileUpdateSuccess: LiveData<Boolean>
        get() = _eventProfileUpdateSuccess

    private val _eventFailure = MutableLiveData<String>()
    val eventFailure: LiveData<String>
        get() = _eventFailure

    /**
     * True when the profile's locale is not the device's language.
     */
    fun hasDiffLang(): Boolean {
        return profile != null && profile!!.locale != Locale.getDefault().language
    }

    fun getProfile(enrollment: Enrollment) {
        ApiClient.getClient("main").getProfile(ApiClient.getHeaders(enrollment.accessToken))
            .enqueue(profileCallback(_eventProfileSuccess))
    }

    /**
     * Links the profile that the e-mail code was sent for to this enrollment.
     */
    fun setProfile(enrollment: Enrollment, emailCode: EmailCode) {
        ApiClient.getClient("main").setProfile(ApiClient.getHeaders(enrollment.accessToken), emailCode)
            .enqueue(profileCallback(_eventProfileSuccess))
    }

    /**
     * Sends firstName, lastName and emailName, falling back to the fetched profile's values.
     */
    fun updateProfile(enrollment: Enrollment) {
        val current = profile ?: Profile()
        val update = current.copy(
            firstName = firstName ?: current.firstName,
            lastName = lastName ?: current.lastName,
            email = emailName ?: current.email,
            locale = Locale.getDefault().language
        )
        ApiClient.getClient("main").updateProfile(ApiClient.getHeaders(enrollment.accessToken), update)
            .enqueue(profileCallback(_eventProfileUpdateSuccess))
    }

    /**
     * eventProfileSuccess fires once the account is deleted.
     */
    fun deleteAccount(enrollment: Enrollment) {
        ApiClient.getClient("main").deleteProfile(ApiClient.getHeaders(enrollment.accessToken))
            .enqueue(voidCallback(_eventProfileSuccess))
    }

    fun updateDevice(enrollment: Enrollment, device: Device) {
        ApiClient.getClient("main").updateDevice(ApiClient.getHeaders(enrollment.accessToken), device)
            .enqueue(voidCallback(null))
    }

    /**
     * The answered profile is stored, and its names taken, before the event fires.
     */
    private fun profileCallback(event: MutableLiveData<Boolean>) = object : Callback<Profile> {
        override fun onResponse(call: Call<Profile>, response: Response<Profile>) {
            if (response.isSuccessful) {
                val answered = response.body()!!
                profile = answered
                firstName = answered.firstName
                lastName = answered.lastName
                emailName = answered.email
                event.value = true
            } else {
                _eventFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
            }
        }

        override fun onFailure(call: Call<Profile>, t: Throwable) {
            _eventFailure.value = t.localizedMessage
        }
    }

    private fun voidCallback(event: MutableLiveData<Boolean>?) = object : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {
            if (response.isSuccessful) {
                event?.value = true
            } else {
                _eventFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
            }
        }

        override fun onFailure(call: Call<Void>, t: Throwable) {
            _eventFailure.value = t.localizedMessage
        }
    }

    /**
     * Resets the flags so a re-subscribing observer does not act on the same event twice.
     */
    fun onSuccessProfileComplete() {
        _eventProfileSuccess.value = false
    }

    fun onSuccessProfileUpdateComplete() {
        _eventProfileUpdateSuccess.value = false
    }

    fun onFailureComplete() {
        _eventFailure.value = null
    }
}
