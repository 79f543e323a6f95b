/*
 * Sends a new PIN, together with a vault token, to the main API host using the enrollment's access
 * token. A 2xx response sets eventSuccess to true. An error response puts its body text on
 * eventFailure, and a transport failure puts the exception's localized message there.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.Pin

import kotlin.text.Charsets

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PinUpdateViewModel : ViewModel() {

    private val _eventSuccess = MutableLiveData<Boolean>()
    val eventSuccess : LiveData<Boolean>
        get() = _eventSuccess

    private val _eventFailure = MutableLiveData<String>()
    val eventFailure : LiveData<String>
        get() = _eventFailure

    fun updatePin(enrollment: Enrollment, pin: String, vaultToken: String) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        val pinRequest = Pin(pin, vaultToken)

        ApiClient.getClient("main")
            .updatePin(headers, pinRequest)
            .enqueue(object : Callback<Void> {
                override fun onResponse(
                    call: Call<Void>,
                    response: Response<Void>
                ) {
                    if(response.isSuccessful)
                    {
                        _eventSuccess.value = true
                    }
                    else
                    {
                        _eventFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    _eventFailure.value = t.localizedMessage
                }
            })
    }

    /**
     * Resets the flag so the last true value, which LiveData redelivers to new observers, does not
     * repeat the success handling.
     */
    fun onSuccessComplete() {
        _eventSuccess.value = false
    }
}
