/*
 * Submits access requests for a building and fetches the user's request statuses, both against the
 * main API host. Each success raises its own LiveData flag, while both calls share eventFailure.
 * buildingId must be set before requestAccess, or the non-null assertion throws before any request
 * is made. Fetched statuses are stored in requestStatuses before their flag fires, so observers
 * read the list after the event. Each on...Complete method resets its flag.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.RequestAccess
import com.cynodor.liftoff.models.RequestStatus

import kotlin.text.Charsets

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestAccessViewModel : ViewModel() {

    private val _eventRequestAccessSuccess = MutableLiveData<Boolean>()
    val eventRequestAccessSuccess : LiveData<Boolean>
        get() = _eventRequestAccessSuccess

    private val _eventRequestStatusesSuccess = MutableLiveData<Boolean>()
    val eventRequestStatusesSuccess : LiveData<Boolean>
        get() = _eventRequestStatusesSuccess

    private val _eventFailure = MutableLiveData<String>()
    val eventFailure : LiveData<String>
        get() = _eventFailure

    /**
     * Required by requestAccess; null there throws an exception.
     */
    var buildingId : String? = null
    var accessToken: String? = null
    var requestStatuses : List<RequestStatus>? = null

    fun requestAccess(enrollment: Enrollment, note: String) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        // The note is sent as given, so an empty note is passed through unchanged.
        val requestAccess = RequestAccess(buildingId!!, note)

        ApiClient.getClient("main")
            .requestAccess(headers, requestAccess)
            .enqueue(object : Callback<Void> {
                override fun onResponse(
                    call: Call<Void>,
                    response: Response<Void>
                ) {
                    if(response.isSuccessful)
                    {
                        _eventRequestAccessSuccess.value = true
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
     * Pure delegation that makes no request; it only builds the image URL string for the given
     * host and building.
     */
    fun getBuildingImageUrl(host: String, buildingId: String): String {
        return ApiClient.getBuildingImageURL(host, buildingId)
    }

    fun getRequestStatuses(enrollment: Enrollment) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)

        ApiClient.getClient("main")
            .getRequestStatuses(headers)
            .enqueue(object : Callback<List<RequestStatus>> {
                override fun onResponse(
                    call: Call<List<RequestStatus>>,
                    response: Response<List<RequestStatus>>
                ) {
                    if(response.isSuccessful)
                    {
                        // Sorted by requestDate in ascending order, so the oldest request comes
                        // first. sortedBy is stable, so entries with equal dates keep the server's
                        // order.
                        requestStatuses = (response.body()!!).sortedBy {
                            it.requestDate
                        }
                        _eventRequestStatusesSuccess.value = true
                    }
                    else
                    {
                        _eventFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                    }
                }

                override fun onFailure(call: Call<List<RequestStatus>>, t: Throwable) {
                    _eventFailure.value = t.localizedMessage
                }
            })
    }

    /**
     * Clearing the flag stops a new observer from receiving the old success again.
     */
    fun onSuccessRequestAccessComplete() {
        _eventRequestAccessSuccess.value = false
    }

    fun onSuccessRequestStatusesComplete() {
        _eventRequestStatusesSuccess.value = false
    }
}
