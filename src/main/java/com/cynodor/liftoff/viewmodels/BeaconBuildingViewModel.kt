/*
 * Finds which building a scanned beacon belongs to by sending the beacon's battery value and hmac
 * to the main API, then keeps the first building returned in building. Results reach the UI
 * through two LiveData streams. eventBuildingSuccess turns true once a building is stored.
 * eventFailure carries a message, and every failure path also clears building. After handling a
 * success, the caller calls onSuccessBuildingComplete so the true value is not acted on twice.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.BuildingBeaconRequest
import com.cynodor.liftoff.models.Enrollment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BeaconBuildingViewModel : ViewModel() {
    private val _eventBuildingSuccess = MutableLiveData<Boolean>()
    private val _eventFailure = MutableLiveData<String>()

    val eventBuildingSuccess: LiveData<Boolean>
        get() = _eventBuildingSuccess

    val eventFailure: LiveData<String>
        get() = _eventFailure

    var building: Building? = null

    fun getBuilding(enrollment: Enrollment, beacon: Beacon) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        val buildingBeaconRequest = BuildingBeaconRequest(beacon.battery, beacon.hmac)
        // Both values travel as query-string text, so the request carries no body.
        val query = mapOf(
            "batteryLife" to buildingBeaconRequest.batteryLife.toString(),
            "hmac" to buildingBeaconRequest.hmac.toString()
        )
        val request = ApiClient.getClient("main").getBeaconBuildings(headers, query)
        request.enqueue(object : Callback<List<Building>> {
            override fun onResponse(call: Call<List<Building>>, response: Response<List<Building>>) {
                if (response.isSuccessful) {
                    val buildings = response.body()!!
                    // An empty list is a successful HTTP reply, but it is reported through
                    // eventFailure so observers still get exactly one outcome for the request.
                    if(buildings.isNotEmpty()){
                        building = buildings.first()
                        _eventBuildingSuccess.value = true
                    }else{
                        _eventFailure.value = "Building not found"
                        building = null
                    }
                } else {
                    // The whole error body is read as bytes and decoded as UTF-8 to form the
                    // message.
                    _eventFailure.value = response.errorBody()!!.bytes().toString(Charsets.UTF_8)
                    building = null
                }
            }

            override fun onFailure(call: Call<List<Building>>, t: Throwable) {
                _eventFailure.value = t.localizedMessage
                building = null
            }
        })
    }
    /**
     * An observer that subscribes again receives the latest value, so resetting the flag to false
     * stops it from repeating the success handling.
     */
    fun onSuccessBuildingComplete() {
        _eventBuildingSuccess.value = false
    }
}
