/*
 * Declares the HTTP endpoints that Retrofit turns into calls against the host chosen by
 * ApiClient.getClient. Each method only builds a Call, and nothing is sent until the caller
 * executes or enqueues it. Authenticated methods take a header map, usually from
 * ApiClient.getHeaders, which supplies the bearer token and JSON content headers. Registration,
 * enrollment, token refresh and version lookups take no map. Bodies and responses go through the
 * lenient Gson set up in ApiClient, and Call<Void> marks endpoints whose response body is not
 * read.
 */
package com.cynodor.liftoff.api

import com.cynodor.liftoff.models.AutoCall
import com.cynodor.liftoff.models.BeaconDetail
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.CarCallAllocation
import com.cynodor.liftoff.models.CarCallBeaconRequest
import com.cynodor.liftoff.models.CodeRequest
import com.cynodor.liftoff.models.Device
import com.cynodor.liftoff.models.DiagnosticEvent
import com.cynodor.liftoff.models.EmailCode
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.EnrollmentRequest
import com.cynodor.liftoff.models.KioskCallBeaconRequest
import com.cynodor.liftoff.models.Pin
import com.cynodor.liftoff.models.Profile
import com.cynodor.liftoff.models.RegistrationCode
import com.cynodor.liftoff.models.RequestAccess
import com.cynodor.liftoff.models.RequestStatus
import com.cynodor.liftoff.models.Version
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiInterface {

    /**
     * These registration, token and enrollment calls take no header map, so no Authorization
     * header is sent with them.
     */
    @GET("/api/registrations")
    fun getRegCode(): Call<RegistrationCode>

    @POST("/api/registrations")
    fun getCode(@Body codeRequest: CodeRequest): Call<Void>


    @POST("/api/tokens")
    fun refreshToken(@Body enrollment: Enrollment): Call<Enrollment>

    @POST("/api/enrollments")
    fun enroll(@Body enrollmentRequest: EnrollmentRequest): Call<Enrollment>

    @GET("/api/profiles")
    fun getProfile(@HeaderMap headers: Map<String, String>): Call<Profile>

    @POST("/api/profiles/pin")
    fun updatePin(@HeaderMap headers: Map<String, String>, @Body pin: Pin): Call<Void>

    @PUT("/api/profiles/external")
    fun setProfile(@HeaderMap headers: Map<String, String>, @Body emailCode: EmailCode): Call<Profile>

    @PUT("/api/profiles")
    fun updateProfile(@HeaderMap headers: Map<String, String>, @Body profile: Profile): Call<Profile>

    /**
     * Deleting the profile sends only the header map and no body.
     */
    @DELETE("/api/profiles")
    fun deleteProfile(@HeaderMap headers: Map<String, String>): Call<Void>

    @GET("/api/approvals/requests")
    fun getRequestStatuses(@HeaderMap headers: Map<String, String>): Call<List<RequestStatus>>

    @POST("/api/approvals/requests")
    fun requestAccess(@HeaderMap headers: Map<String, String>, @Body requestAccess: RequestAccess): Call<Void>


    /**
     * With encoded = true, query map keys and values are appended without further URL encoding, so
     * the caller must escape them first.
     */
    @GET("/api/buildings/all")
    fun getBuildings(@HeaderMap headers: Map<String, String>, @QueryMap(encoded = true) query: Map<String, String?>): Call<List<Building>>

    @GET("/api/buildings/admin")
    fun getAdminBuildings(@HeaderMap headers: Map<String, String>): Call<List<Building>>

    /**
     * The query map is handled the same raw way as in getBuildings.
     */
    @GET("/api/buildings/beacon")
    fun getBeaconBuildings(@HeaderMap headers: Map<String, String>, @QueryMap(encoded = true) query: Map<String, String?>): Call<List<Building>>

    /**
     * This hits the same GET /api/profiles as getProfile, adding only the buildingId query
     * parameter.
     */
    @GET("/api/profiles")
    fun getProfileForBuilding(@HeaderMap headers: Map<String, String>, @Query("buildingId") buildingId: String): Call<Profile>


    @GET("/api/beacongroups/config")
    fun getBuildingBeacons(@HeaderMap headers: Map<String, String>, @Query("buildingId") buildingId: String): Call<List<BeaconDetail>>


    /**
     * carCall parses an allocation from the response, while kioskCall ignores its response body.
     */
    @POST("/api/calls/beacon")
    fun carCall(@HeaderMap headers: Map<String, String>, @Body call: CarCallBeaconRequest): Call<CarCallAllocation>

    @POST("/api/kiosks/beacon")
    fun kioskCall(@HeaderMap headers: Map<String, String>, @Body call: KioskCallBeaconRequest): Call<Void>


    @GET("/api/autocalls")
    fun getAutoCalls(@HeaderMap headers: Map<String, String>, @Query("buildingId") buildingId: String): Call<List<AutoCall>>

    @POST("/api/autocalls")
    fun createAutoCall(@HeaderMap headers: Map<String, String>, @Body autoCall: AutoCall): Call<Void>

    @PUT("/api/autocalls")
    fun updateAutoCall(@HeaderMap headers: Map<String, String>, @Body autoCall: AutoCall): Call<Void>

    /**
     * The autoCallId fills {id} in the path, and Retrofit URL-encodes it because encoded is not
     * set.
     */
    @DELETE("/api/autocalls/{id}")
    fun deleteAutoCall(@HeaderMap headers: Map<String, String>, @Path("id") autoCallId: String): Call<Void>


    @POST("/api/devices")
    fun updateDevice(@HeaderMap headers: Map<String, String>, @Body device: Device): Call<Void>



    @GET("/api/version")
    fun getVersion(): Call<Version>

    /**
     * Diagnostic events use the same auth header map as other calls, and the response body is
     * ignored.
     */
    @POST("/api/logs")
    fun createEvent(@HeaderMap headers: Map<String, String>, @Body event: DiagnosticEvent): Call<Void>
}
