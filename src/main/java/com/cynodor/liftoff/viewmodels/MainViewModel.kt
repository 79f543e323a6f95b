/*
 * Decides whether an enrollment's access token has expired and publishes the result through
 * LiveData. It also carries a logout flag. If the token is still valid, refreshToken stores the
 * given enrollment and raises the not-needed flag at once. Otherwise it asks the main API host for
 * a refreshed enrollment and stores that instead. Callers read enrollment once either success flag
 * fires, then call onSuccessRefreshComplete to clear both flags.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.utils.TokenHelper

import kotlin.text.Charsets

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class MainViewModel : ViewModel() {

    init {
        Timber.i("init")
    }

    private val _didLogout = MutableLiveData<Boolean>()
    val didLogout : LiveData<Boolean>
     get() = _didLogout

    /**
     * Uses postValue, so it can be called off the main thread; the value reaches observers
     * asynchronously.
     */
    fun doLogout(didLogout: Boolean)
    {
        _didLogout.postValue(didLogout)
    }

    private val _eventRefreshNeededSuccess = MutableLiveData<Boolean>()
    val eventRefreshNeededSuccess : LiveData<Boolean>
        get() = _eventRefreshNeededSuccess

    private val _eventRefreshNotNeededSuccess = MutableLiveData<Boolean>()
    val eventRefreshNotNeededSuccess : LiveData<Boolean>
        get() = _eventRefreshNotNeededSuccess

    private val _eventRefreshFailure = MutableLiveData<String>()
    val eventRefreshFailure : LiveData<String>
        get() = _eventRefreshFailure

    private val _eventUnknownFailure = MutableLiveData<String>()
    val eventUnknownFailure : LiveData<String>
        get() = _eventUnknownFailure

    /**
     * Written only by refreshToken, either as the passed-in enrollment or as the server's
     * refreshed one.
     */
    var enrollment : Enrollment? = null

    fun refreshToken(enroll: Enrollment) {
        if (TokenHelper.isTokenExpired(enroll.accessToken)) {
            Timber.d("Token Refreshing")
            // Token refresh always goes to the "main" host, not to a building region host.
            ApiClient.getClient("main")
                .refreshToken(enroll)
                .enqueue(object : Callback<Enrollment> {
                    override fun onResponse(
                        call: Call<Enrollment>,
                        response: Response<Enrollment>
                    ) {
                        if(response.isSuccessful)
                        {
                            enrollment = response.body()!!
                            _eventRefreshNeededSuccess.value = true
                        }
                        else if(response.code() >= 400)
                        {
                            _eventRefreshFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                        }
                    }

                    override fun onFailure(call: Call<Enrollment>, t: Throwable) {
                        _eventUnknownFailure.value = t.localizedMessage
                    }
                })
        } else {
            Timber.d("Token NotExpired")
            enrollment = enroll
            _eventRefreshNotNeededSuccess.value = true
        }
    }

    /**
     * Both flags are cleared because the caller may not know which refresh path fired.
     */
    fun onSuccessRefreshComplete() {
        _eventRefreshNeededSuccess.value = false
        _eventRefreshNotNeededSuccess.value = false
    }
}
