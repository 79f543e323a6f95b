/*
 * Builds a readable location label for each beacon in beacons and stores it in locations, keyed by
 * the beacon's hmac. setLocations starts one building lookup per beacon. Once a building id is
 * known, it also requests that building's beacon details, which add a description to labels whose
 * beacon matches through secretToBeacons. All of this shared state is filled by asynchronous
 * callbacks. So enrollment, beacons and secretToBeacons must be set before setLocations runs, and
 * labels built before the details arrive have no description.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.models.BeaconDetail
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.BuildingBeaconRequest
import com.cynodor.liftoff.models.Enrollment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BeaconsViewModel : ViewModel() {

    private val _eventFailure = MutableLiveData<String>()
    val eventFailure: LiveData<String>
        get() = _eventFailure

    /**
     * This is written by every lookup that finds a building, so with several beacons it holds the
     * building from whichever response arrived last.
     */
    var buildingId: String? = null
    var beacons: List<Beacon> = listOf()
    var locations: MutableMap<Int, String> = mutableMapOf()
    var secretToBeacons: MutableMap<String, Beacon> =  mutableMapOf()
    var beaconDetails: List<BeaconDetail> = listOf()
    /**
     * Nothing here sets this back to true, so after a failed details request, later setLocations
     * calls do not ask again.
     */
    var beaconDetailsAvail = true
    var enrollment: Enrollment? = null

    fun setLocations(){
        for (beacon in beacons){
            getLocation(enrollment!!, beacon)
        }
        // buildingId is only filled in by a lookup response, so on a first call it is usually
        // still null and the details are fetched by a later call. An empty beaconDetails with the
        // flag still true means no details have loaded yet.
        if (buildingId != null && beaconDetails.isEmpty() && beaconDetailsAvail){
            getBuildingBeacons(enrollment!!, buildingId!!)
        }
    }

    fun getLocation(enrollment: Enrollment, beacon: Beacon) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        val buildingBeaconRequest = BuildingBeaconRequest(beacon.battery, beacon.hmac)
        val query = mapOf(
            "batteryLife" to buildingBeaconRequest.batteryLife.toString(),
            "hmac" to buildingBeaconRequest.hmac.toString()
        )
        val request = ApiClient.getClient("main").getBeaconBuildings(headers, query)
        request.enqueue(object : Callback<List<Building>> {
            override fun onResponse(call: Call<List<Building>>, response: Response<List<Building>>) {
                if (response.isSuccessful) {
                    val buildings = response.body()!!
                    // An empty list leaves locations unchanged and raises no failure event.
                    if(buildings.isNotEmpty()){
                        val buildingName = buildings.first().name
                        buildingId = buildings.first().buildingId
                        // A missing car group or floor shows as "-". For example, a building named
                        // Tower with no car groups gives "Tower / - / -".
                        val carGroupName = if(buildings.first().carGroups.isNotEmpty()) buildings.first().carGroups.first().name else "-"
                        val floorName = if(buildings.first().carGroups.isNotEmpty() && buildings.first().carGroups.first().sourceFloors.isNotEmpty()) buildings.first().carGroups.first().sourceFloors.first().floorMarking else "-"
                        var beaconDetail:BeaconDetail? = null
                        // The loop does not stop at the first match, so if two details map to
                        // beacons with this hmac, the last one in the list supplies the
                        // description.
                        for(detail in beaconDetails){
                            val beaconRecord = secretToBeacons[detail.secretKey]
                            if(beaconRecord!= null && beaconRecord.hmac == beacon.hmac) {
                                beaconDetail = detail
                            }
                        }
                        val detailText = if(beaconDetail!=null) " - ${beaconDetail.description}" else ""
                        // Format: "building / car group / floor" with an optional " - description" suffix
                        val location = "$buildingName / $carGroupName / $floorName$detailText"

                        // A later lookup for the same hmac replaces the earlier label.
                        locations[beacon.hmac] = location
                    }
                } else {
                    _eventFailure.value = response.errorBody()!!.bytes().toString(Charsets.UTF_8)
                }
            }

            override fun onFailure(call: Call<List<Building>>, t: Throwable) {
                _eventFailure.value = t.localizedMessage
            }
        })
    }
    fun getBuildingBeacons(enrollment: Enrollment, buildingId: String) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        val request = ApiClient.getClient("main").getBuildingBeacons(headers, buildingId)
        request.enqueue(object : Callback<List<BeaconDetail>> {
            override fun onResponse(call: Call<List<BeaconDetail>>, response: Response<List<BeaconDetail>>) {
                if (response.isSuccessful) {
                    // Stored details only affect labels built after this point.
                    beaconDetails = response.body()!!
                } else {
                    beaconDetailsAvail =false
                }
            }

            override fun onFailure(call: Call<List<BeaconDetail>>, t: Throwable) {
                beaconDetailsAvail =false
            }
        })
    }
}
