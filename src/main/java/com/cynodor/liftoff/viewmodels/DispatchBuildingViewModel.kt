/*
 * Sends lift call requests for the chosen building from a beacon reading and reports each outcome
 * through LiveData for a screen to observe. Callers set building, and for a car call also
 * destinationFloor and optionally carGroup, before calling; a null there throws before any request
 * is made. Both calls share eventFailure, which receives either the server's error body decoded as
 * UTF-8 or the exception's localized message. Each success flag stays true until its matching
 * on...Complete method sets it back to false. Without that reset, a re-attached observer would see
 * the same success again.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.CarCallAllocation
import com.cynodor.liftoff.models.CarCallBeaconRequest
import com.cynodor.liftoff.models.CarGroup
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.Floor
import com.cynodor.liftoff.models.KioskCallBeaconRequest
import com.cynodor.liftoff.models.SpecialFeature

import kotlin.text.Charsets

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DispatchBuildingViewModel : ViewModel() {

    /**
     * Set true only after a successful car call, once allocation already holds the response body.
     */
    private val _eventDispatchSuccess = MutableLiveData<Boolean>()
    val eventDispatchSuccess : LiveData<Boolean>
        get() = _eventDispatchSuccess

    private val _eventKioskSuccess = MutableLiveData<Boolean>()
    val eventKioskSuccess: LiveData<Boolean>
        get() = _eventKioskSuccess

    private val _eventFailure = MutableLiveData<String>()
    val eventFailure : LiveData<String>
        get() = _eventFailure

    /**
     * Must be non-null before either call, because its region host name selects which API client
     * receives the request.
     */
    var building : Building? = null
    var carGroup : CarGroup? = null
    var sourceFloor : Floor? = null
    var destinationFloor : Floor? = null
    /**
     * Filled from a successful car call response; resetBuilding clears it.
     */
    var allocation : CarCallAllocation? = null

    fun beaconCarCall(enrollment: Enrollment, beacon: Beacon) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        // With no carGroup, or a carGroup without autoCall, the autocall id is sent as an empty
        // string. The feature list is always empty.
        val beaconRequest = CarCallBeaconRequest(
            beacon.battery, beacon.hmac,
            destinationFloor!!.floorId, listOf<SpecialFeature>(),
            carGroup?.autoCall?.autocallId ?: ""
        )

        ApiClient.getClient(building!!.region.hostName).carCall(headers, beaconRequest)
            .enqueue(object : Callback<CarCallAllocation> {
                override fun onResponse(
                    call: Call<CarCallAllocation>,
                    response: Response<CarCallAllocation>
                ) {
                    if(response.isSuccessful)

                    {
                        // Assigned before the flag is raised, so an observer reacting to the flag
                        // reads the new allocation.
                        allocation = response.body()!!
                        _eventDispatchSuccess.value = true
                    } else {
                        // setValue is used here and below, so these updates rely on the callback
                        // running on the main thread.
                        _eventFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                    }
                }

                override fun onFailure(call: Call<CarCallAllocation>, t: Throwable) {
                    _eventFailure.value = t.localizedMessage
                }
            })
    }

    fun beaconKioskCall(enrollment: Enrollment, beacon: Beacon) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        val beaconRequest = KioskCallBeaconRequest(
            beacon.battery, beacon.hmac, listOf<SpecialFeature>()
        )

        ApiClient.getClient(building!!.region.hostName).kioskCall(headers, beaconRequest)
            .enqueue(object : Callback<Void> {
                override fun onResponse(
                    call: Call<Void>,
                    response: Response<Void>
                ) {
                    if(response.isSuccessful)

                    {

                        _eventKioskSuccess.value = true
                    } else {
                        _eventFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    _eventFailure.value = t.localizedMessage
                }
            })
    }

    /**
     * Clears only the per-trip values; building, carGroup and sourceFloor are kept for the next
     * call.
     */
    fun resetBuilding() {
        destinationFloor = null
        allocation = null
    }

    fun onSuccessDispatchComplete() {
        _eventDispatchSuccess.value = false
    }

    fun onSuccessKioskComplete() {
        _eventKioskSuccess.value = false
    }

}
