/*
 * Drives phone enrollment in two stages. register takes the number given to setPhone, fetches a
 * registration token, then asks for a code for that number and token, raising eventCodeSuccess;
 * enroll later sends the number with the code given to setVerificationCode and stores the returned
 * Enrollment before raising eventEnrollSuccess. Every failure at any step posts to the single
 * eventFailure stream. The UI resets each success flag through the matching onSuccess…Complete
 * method once handled.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.CodeRequest
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.EnrollmentRequest
import com.cynodor.liftoff.models.RegistrationCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class CodeViewModel : ViewModel() {

    init {

        Timber.i("init")
    }

    /**
     * Sent with the code request; when null, the request uses "LiftOff" instead.
     */
    var appName: String? = null

    private val _phoneNumber = MutableLiveData<String>()
    val phoneNumber: LiveData<String>
        get() = _phoneNumber

    /**
     * Display form of the number, kept apart from the one sent to the server; no request here
     * reads it.
     */
    private val _phoneNumberDisplay = MutableLiveData<String>()
    val phoneNumberDisplay: LiveData<String>
        get() = _phoneNumberDisplay

    private val _verificationCode = MutableLiveData<String>()
    val verificationCode: LiveData<String>
        get() = _verificationCode

    /**
     * Null until enroll succeeds, then holds the server's Enrollment.
     */
    var enrollment: Enrollment? = null
        get() = field

    private val _eventCodeSuccess = MutableLiveData<Boolean>()
    val eventCodeSuccess: LiveData<Boolean>
        get() = _eventCodeSuccess

    private val _eventEnrollSuccess = MutableLiveData<Boolean>()
    val eventEnrollSuccess: LiveData<Boolean>
        get() = _eventEnrollSuccess

    private val _eventFailure = MutableLiveData<String>()
    val eventFailure: LiveData<String>
        get() = _eventFailure

    fun setPhone(phone: String) {

        _phoneNumber.value = phone
    }

    fun setPhoneDisplay(phone: String) {

        _phoneNumberDisplay.value = phone
    }

    fun setVerificationCode(verificationCode: String) {

        _verificationCode.value = verificationCode
    }

    fun register() {

        // setPhone must have been called first, otherwise the non-null assertion throws.
        getRegCode(_phoneNumber.value!!)
    }

    private fun getRegCode(phoneNumber: String) {

        ApiClient.getClient("main").getRegCode().enqueue(object : Callback<RegistrationCode> {

            override fun onResponse(call: Call<RegistrationCode>, response: Response<RegistrationCode>) {

                if (response.isSuccessful) {
                    // The code request only starts once the token arrives, so the two calls always
                    // run in this order.
                    getCode(phoneNumber, response.body()!!.regTokenId)
                } else {
                    _eventFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                }
            }

            override fun onFailure(call: Call<RegistrationCode>, t: Throwable) {

                _eventFailure.value = t.localizedMessage
            }
        })
    }

    private fun getCode(phoneNumber: String, regTokenId: String) {

        val codeRequest = CodeRequest(regTokenId, phoneNumber,  appName ?: "LiftOff")

        ApiClient.getClient("main").getCode(codeRequest).enqueue(object : Callback<Void> {

            override fun onResponse(call: Call<Void>, response: Response<Void>) {

                if (response.isSuccessful) {
                    _eventCodeSuccess.value = true
                } else {
                    _eventFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {

                _eventFailure.value = t.localizedMessage
            }
        })
    }

    fun enroll() {

        // Both setPhone and setVerificationCode must have run before enroll, or these assertions
        // throw.
        val phoneNumber = _phoneNumber.value!!
        val verificationCode = _verificationCode.value!!

        val enrollmentRequest = EnrollmentRequest(phoneNumber, verificationCode)

        ApiClient.getClient("main").enroll(enrollmentRequest).enqueue(object : Callback<Enrollment> {

            override fun onResponse(call: Call<Enrollment>, response: Response<Enrollment>) {

                if (response.isSuccessful) {
                    // Stored before the success event so observers of eventEnrollSuccess can read
                    // it right away.
                    enrollment = response.body()!!
                    _eventEnrollSuccess.value = true
                } else {
                    _eventFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                }
            }

            override fun onFailure(call: Call<Enrollment>, t: Throwable) {

                _eventFailure.value = t.localizedMessage
            }
        })
    }

    fun onSuccessCodeComplete() {

        // Clears the flag so the code-sent step is not handled again when the observer
        // re-attaches.
        _eventCodeSuccess.value = false
    }

    fun onSuccessEnrollComplete() {

        _eventEnrollSuccess.value = false
    }
}
