/*
 * Holds the server version for the UI: getVersion starts an asynchronous request, and its callback
 * publishes either the parsed Version to version or an error text to eventFailure, which observers
 * read as LiveData.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Version

import kotlin.text.Charsets

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class SystemViewModel() : ViewModel() {
    init{
        Timber.i("init")
    }
    /**
     * Only this class writes the mutable holders; observers get the read-only LiveData views.
     */
    private val _version = MutableLiveData<Version>()
    val version: LiveData<Version>
        get() = _version


    
    
    private val _eventSuccess = MutableLiveData<Boolean>()
    val eventSuccess: LiveData<Boolean>
        get() = _eventSuccess
    
    private val _eventFailure = MutableLiveData<String>()
    val eventFailure: LiveData<String> 
        get() = _eventFailure

    /**
     * Fetches the version from the API.
     * Retrofit will convert it into a Version object
     */
    // JVM name differs from the getter of [version], which has the same signature
    @JvmName("getVersion_2")
    fun getVersion() {
        // enqueue returns at once; the result arrives later in one of the callbacks below.
        ApiClient.getClient("main").getVersion().enqueue(
            object : Callback<Version> {
                override fun onFailure(call: Call<Version>, t: Throwable) {
                    // Network or conversion failures carry no HTTP body, so the exception's
                    // message is sent instead.
                    _eventFailure.value = t.localizedMessage
                }
                
                override fun onResponse(call: Call<Version>, response: Response<Version>) {
                    if(response.isSuccessful) {
                        _version.value = response.body()!!
                    }else{
                        // For non-2xx replies, the raw error body is decoded as UTF-8 and passed
                        // on as the failure text.
                        _eventFailure.value = response.errorBody()!!.bytes().toString(Charsets.UTF_8)
                    }
                }

            }
        )
    }

}
