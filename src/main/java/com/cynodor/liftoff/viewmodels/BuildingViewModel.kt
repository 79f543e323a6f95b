/*
 * Loads building lists from the main API in three ways: the user's history, buildings near a
 * coordinate, and all buildings. Each result is stored in the shared buildings list. Each fetch
 * has its own success LiveData that turns true when its list is stored. All three share
 * eventFailure, which carries HTTP error bodies and transport error messages. Because they write
 * the same field, buildings holds whichever response arrived last, so an observer should read it
 * when its own event fires. After handling a success, the caller resets that event with the
 * matching onSuccess...Complete method.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.Enrollment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BuildingViewModel : ViewModel() {
    private val _eventMyBuildingsSuccess = MutableLiveData<Boolean>()
    private val _eventNearByBuildingsSuccess = MutableLiveData<Boolean>()
    private val _eventAllBuildingsSuccess = MutableLiveData<Boolean>()
    private val _eventFailure = MutableLiveData<String>()

    val eventMyBuildingsSuccess: LiveData<Boolean>
        get() = _eventMyBuildingsSuccess

    val eventNearByBuildingsSuccess: LiveData<Boolean>
        get() = _eventNearByBuildingsSuccess

    val eventAllBuildingsSuccess: LiveData<Boolean>
        get() = _eventAllBuildingsSuccess

    val eventFailure: LiveData<String>
        get() = _eventFailure

    var buildings: List<Building> =  listOf()
    var accessToken: String? = null


    /**
     * This only delegates to ApiClient and makes no network call.
     */
    fun getBuildingImageUrl(host: String, buildingId: String): String {
        return ApiClient.getBuildingImageURL(host, buildingId)
    }

    fun getMyBuildings(enrollment: Enrollment) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        // All three fetches use the same endpoint and differ only in this query map, which here
        // holds a single history flag.
        val query = mapOf(
            "history" to "true"
        )
        val request =  ApiClient.getClient("main").getBuildings(headers, query)
        request.enqueue(object : Callback<List<Building>> {
            override fun onResponse(call: Call<List<Building>>, response: Response<List<Building>>) {
                if (response.isSuccessful) {
                    buildings = response.body()!!
                    _eventMyBuildingsSuccess.value = true
                } else {
                    // The error body is read in full and decoded as UTF-8 to form the failure
                    // message.
                    _eventFailure.value = response.errorBody()!!.bytes().toString(Charsets.UTF_8)
                }
            }

            override fun onFailure(call: Call<List<Building>>, t: Throwable) {
                // For transport errors, such as no connection, the throwable's localized message
                // is passed on instead of a response body.
                _eventFailure.value = t.localizedMessage
            }
        })
    }

    fun getNearByBuildings(lat: Double, lng: Double, enrollment: Enrollment) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        // Coordinates are sent as Double.toString text, so 60.17 becomes "60.17", together with a
        // fixed radius value of "20".
        val query = mapOf(
            "lat" to lat.toString(),
            "lng" to lng.toString(),
            "radius" to "20"
        )
        val request =  ApiClient.getClient("main").getBuildings(headers, query)
        request.enqueue(object : Callback<List<Building>> {
            override fun onResponse(call: Call<List<Building>>, response: Response<List<Building>>) {
                if (response.isSuccessful) {
                    buildings = response.body()!!
                    _eventNearByBuildingsSuccess.value = true
                } else {
                    _eventFailure.value = response.errorBody()!!.bytes().toString(Charsets.UTF_8)
                }
            }

            override fun onFailure(call: Call<List<Building>>, t: Throwable) {
                _eventFailure.value = t.localizedMessage
            }
        })
    }

    fun getAllBuildings(enrollment: Enrollment) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        // An empty map calls the endpoint with no filter parameters.
        val request =  ApiClient.getClient("main").getBuildings(headers, mapOf())
        request.enqueue(object : Callback<List<Building>> {
            override fun onResponse(call: Call<List<Building>>, response: Response<List<Building>>) {
                if (response.isSuccessful) {
                    buildings = response.body()!!
                    _eventAllBuildingsSuccess.value = true
                } else {
                    _eventFailure.value = response.errorBody()!!.bytes().toString(Charsets.UTF_8)
                }
            }

            override fun onFailure(call: Call<List<Building>>, t: Throwable) {
                _eventFailure.value = t.localizedMessage
            }
        })
    }
    /**
     * Each reset writes false only to its own flag, so the other two events keep their current
     * values.
     */
    fun onSuccessMyBuildingsComplete() {
        _eventMyBuildingsSuccess.value = false
    }
    fun onSuccessNearByBuildingsComplete() {
        _eventNearByBuildingsSuccess.value = false
    }
    fun onSuccessAllBuildingsComplete() {
        _eventAllBuildingsSuccess.value = false
    }
}
