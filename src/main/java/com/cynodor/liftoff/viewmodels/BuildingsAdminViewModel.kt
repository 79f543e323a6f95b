/*
 * Loads admin data for a building list over Retrofit: the buildings themselves, the caller's
 * profile for one building (reduced to whether it holds the Deployer role), and that building's
 * beacons. Each successful call first stores its result in a public var and then sets the matching
 * success LiveData to true, so an observer can read the var as soon as the event fires. Failures
 * post either the server's error body text or the throwable's message. After handling a success,
 * the UI calls the matching onSuccess…Complete method, which sets the flag back to false so the
 * event is not acted on twice.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.BeaconDetail
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.Profile
import com.cynodor.liftoff.models.RoleName
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BuildingsAdminViewModel : ViewModel() {

    // Selectable beacon power levels
    private val levels = listOf(2, 4, 10, 20, 30, 40, 60, 70)

    /**
     * Empty until getAdminBuildings succeeds; replaced wholesale on each successful load.
     */
    var buildings: List<Building> = emptyList()
    var beaconDetails: List<BeaconDetail> = emptyList()
    /**
     * Stays false until a building profile loads, and is overwritten by every later profile load,
     * so it reflects the last building asked for.
     */
    var hasRole = false
    var defaultPowerLevel = 10

    private val _eventAdminBuildingsSuccess = MutableLiveData<Boolean>()
    val eventAdminBuildingsSuccess: LiveData<Boolean>
        get() = _eventAdminBuildingsSuccess

    private val _eventAdminBuildingsFailure = MutableLiveData<String>()
    val eventAdminBuildingsFailure: LiveData<String>
        get() = _eventAdminBuildingsFailure

    private val _eventBuildingProfileSuccess = MutableLiveData<Boolean>()
    val eventBuildingProfileSuccess: LiveData<Boolean>
        get() = _eventBuildingProfileSuccess

    private val _eventBuildingProfileFailure = MutableLiveData<String>()
    val eventBuildingProfileFailure: LiveData<String>
        get() = _eventBuildingProfileFailure

    private val _eventBuildingBeaconsSuccess = MutableLiveData<Boolean>()
    val eventBuildingBeaconsSuccess: LiveData<Boolean>
        get() = _eventBuildingBeaconsSuccess

    private val _eventBuildingBeaconsFailure = MutableLiveData<String>()
    val eventBuildingBeaconsFailure: LiveData<String>
        get() = _eventBuildingBeaconsFailure

    fun getAdminBuildings(enrollment: Enrollment) {

        // The request is authorised with the enrollment's access token; the profile and beacon
        // calls below build their headers the same way.
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        ApiClient.getClient("main").getAdminBuildings(headers).enqueue(object : Callback<List<Building>> {

            override fun onResponse(call: Call<List<Building>>, response: Response<List<Building>>) {

                if (response.isSuccessful) {
                    // The list is assigned before the event is raised, so observers of
                    // eventAdminBuildingsSuccess see the new data.
                    buildings = response.body()!!
                    // Setting value directly relies on Retrofit running callbacks on the Android
                    // main thread, which is its default there.
                    _eventAdminBuildingsSuccess.value = true
                } else {
                    // The error body is read as UTF-8 text and posted as the failure message;
                    // bytes() consumes the body, so it can be read only once.
                    _eventAdminBuildingsFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                }
            }

            override fun onFailure(call: Call<List<Building>>, t: Throwable) {
                _eventAdminBuildingsFailure.value = t.localizedMessage
            }
        })
    }

    fun onSuccessAdminBuildingsComplete() {
        // Resets the event so a later observer or configuration change does not repeat the success
        // handling.
        _eventAdminBuildingsSuccess.value = false
    }

    fun getBuildingProfile(enrollment: Enrollment, buildingId: String) {

        val headers = ApiClient.getHeaders(enrollment.accessToken)
        ApiClient.getClient("main").getProfileForBuilding(headers, buildingId).enqueue(object : Callback<Profile> {

            override fun onResponse(call: Call<Profile>, response: Response<Profile>) {

                if (response.isSuccessful) {
                    val profile = response.body()!!
                    // True only when the profile contains a role whose name matches the Deployer
                    // constant's name.
                    hasRole = profile.hasRole(RoleName.Deployer.name)
                    _eventBuildingProfileSuccess.value = true
                } else {
                    _eventBuildingProfileFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                }
            }

            override fun onFailure(call: Call<Profile>, t: Throwable) {
                _eventBuildingProfileFailure.value = t.localizedMessage
            }
        })
    }

    fun onSuccessBuildingProfileComplete() {
        _eventBuildingProfileSuccess.value = false
    }

    fun getBuildingBeacons(enrollment: Enrollment, buildingId: String) {

        val headers = ApiClient.getHeaders(enrollment.accessToken)
        ApiClient.getClient("main").getBuildingBeacons(headers, buildingId).enqueue(object : Callback<List<BeaconDetail>> {

            override fun onResponse(call: Call<List<BeaconDetail>>, response: Response<List<BeaconDetail>>) {

                if (response.isSuccessful) {
                    // Stored before the success event for the same reason as buildings above.
                    beaconDetails = response.body()!!
                    _eventBuildingBeaconsSuccess.value = true
                } else {
                    _eventBuildingBeaconsFailure.value = String(response.errorBody()!!.bytes(), Charsets.UTF_8)
                }
            }

            override fun onFailure(call: Call<List<BeaconDetail>>, t: Throwable) {
                _eventBuildingBeaconsFailure.value = t.localizedMessage
            }
        })
    }

    fun onSuccessBuildingBeaconsComplete() {
        _eventBuildingBeaconsSuccess.value = false
    }

    fun getPowerLevels(): List<Int> {

        // Returns the same list instance on each call.
        return levels
    }
}
