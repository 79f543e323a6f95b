/*
 * Holds the state for editing a building's automatic lift calls and passes server results to the
 * UI. The caller sets building, carGroup and selectedAutoCall. The floor-list properties then read
 * the group's floors, drop the floor already picked at the other end, and may put a None
 * placeholder first. Time helpers turn "HH:mm" strings into dates on today's date and round new
 * calls to quarter hours. Mask helpers convert between bit masks and display strings. The network
 * methods enqueue Retrofit calls and report through LiveData flags, which the UI clears with the
 * onSuccess methods once it has acted on them.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.AutoCall
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.CarGroup
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.Floor
import com.cynodor.liftoff.utils.Days
import com.cynodor.liftoff.utils.DaysOfWeek
import com.cynodor.liftoff.utils.Months
import com.cynodor.liftoff.utils.formatTo
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.floor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AutoLiftsViewModel : ViewModel() {
    companion object {
        /**
         * Lives in the companion, so every instance shares it. It becomes the floorMarking of the
         * placeholder entry put first in both floor lists.
         */
        var None: String = "None"


    }

    var building: Building? = null
    /**
     * Must be set before sourceFloors or destinationFloors is read, because both getters
     * dereference it with !!.
     */
    var carGroup: CarGroup? = null
    var selectedAutoCall: AutoCall? = null

    /**
     * Starts empty and is replaced as a whole only when getAutoLifts succeeds.
     */
    var autoLifts: List<AutoCall> = listOf()

    private val _eventAutoLiftsSuccess = MutableLiveData<Boolean>()
    private val _eventAutoLiftMutateSuccess = MutableLiveData<Boolean>()
    private val _eventFailure = MutableLiveData<String>()


    /**
     * Walks the groups in building order and returns the first whose source floors contain the
     * selected call's source floor id. It throws if building is null. With no selected call, the
     * id compared is null.
     */
    fun findCarGroup(): CarGroup? {
        for (group in this.building!!.carGroups) {
            if (group.sourceFloors.any() && group.sourceFloors.any { it.floorId == this.selectedAutoCall?.sourceFloorId })
                return group
        }

        return null

    }

    private fun sourceFloors(): List<Floor> {
        return this.carGroup?.sourceFloors ?: emptyList()
    }

    private fun destinationFloors(): List<Floor> {
        return this.carGroup?.destinationFloors ?: emptyList()
    }

    /**
     * Compares markings, not ids. Example: source markings 1, 2, 3 and a selected destination
     * marked 2 give 1, 3. A source floor that shares the destination's marking is dropped even if
     * its id differs.
     */
    val sourceFloors: List<Floor> get() {
        var floors = this.sourceFloors()

        if (this.selectedAutoCall?.destinationFloorId != null) {
            val destinationFloor = this.findDestinationFloorId(this.selectedAutoCall?.destinationFloorId)
            floors = floors.filter { it.floorMarking != destinationFloor?.floorMarking }
        }

        // This needs carGroup to be set. The None entry goes first only when the group has exactly
        // two destination floors. That matches destinationFloors, so both lists gain or lack it
        // together.
        if (this.carGroup!!.destinationFloors.count() == 2) {
            // Copied into an ArrayList because filter and the group's list are read-only here, and
            // add(0, ...) needs a mutable list.
            val floorsCopy = ArrayList<Floor>()
            floorsCopy.addAll(floors)
            val noneFloor = Floor()
            noneFloor.floorMarking = None
            floorsCopy.add(0, noneFloor)
            floors = floorsCopy
        }

        return floors
    }

    /**
     * Looks in the group's raw source list, so the None entry and the destination filter never
     * affect the lookup. It returns null when carGroup is unset or the id is absent.
     */
    fun findSourceFloorId(id: String?): Floor? {
        if (id == null) {
            return null
        }

        return findFloor(this.sourceFloors(), id)
    }

    /**
     * On duplicate ids the earliest floor in the list wins.
     */
    fun findFloor(floors: List<Floor>, id: String): Floor? {
        return floors.firstOrNull { it.floorId == id }
    }

    /**
     * Mirrors sourceFloors, but removes any destination floor whose marking equals that of the
     * selected call's source floor.
     */
    val destinationFloors: List<Floor> get() {
        var floors = this.destinationFloors()
        if (this.selectedAutoCall?.sourceFloorId != null) {
            val sourceFloor = this.findSourceFloorId(this.selectedAutoCall?.sourceFloorId)
            floors = floors.filter { it.floorMarking != sourceFloor?.floorMarking }
        }

        if (this.carGroup!!.destinationFloors.count() == 2) {
            val floorsCopy = ArrayList<Floor>()
            floorsCopy.addAll(floors)

            val noneFloor = Floor()
            noneFloor.floorMarking = None
            floorsCopy.add(0, noneFloor)
            floors = floorsCopy
        }

        return floors
    }

    fun findDestinationFloorId(id: String?): Floor? {
        if (id == null) {
            return null
        }
        return findFloor(this.destinationFloors(), id)
    }

    /**
     * sortedByDescending is stable, so ties keep group order. With dstCount 3, 7, 7, the first
     * floor with 7 is returned. It returns null when there are no floors or carGroup is unset.
     */
    fun findMostHitDestinationFloor(): Floor? {
        return this.destinationFloors().sortedByDescending { it.dstCount }.firstOrNull()
    }

    /**
     * Only "NoConfirm" turns confirmation off. A missing building, an empty value or an unknown
     * value all give true.
     */
    fun confirmOn(): Boolean {
        return when (this.building?.autoLiftDefault ?: "") {
            "", "Confirm" -> true
            "ConfirmRequired" -> true
            "NoConfirm" -> false
            else -> true
        }
    }

    /**
     * False only for "ConfirmRequired". Together with confirmOn, this leaves confirmation on and
     * stops the user from changing it.
     */
    fun confirmEnabled(): Boolean {
        return (this.building?.autoLiftDefault ?: "") != "ConfirmRequired"
    }

    /**
     * Today's date at the selected call's time. With no selected call or no time, it is the
     * current moment.
     */
    val startTime: Date get() {
        return getDate(this.selectedAutoCall?.startTime)
    }

    val endTime: Date get() {
        return getDate(this.selectedAutoCall?.endTime)
    }

    fun getNewStartTime(): Date {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.time = Date()
        // Round the current time down to the previous quarter hour
        val currentMinutes = calendar.get(Calendar.MINUTE)
        // Example: at 10:47, 47 / 15 = 3.13, which floors to 3; 3 × 15 = 45, the difference is 2,
        // and subtracting 2 minutes gives 10:45. Seconds and milliseconds are kept from the
        // current time.
        val minutes = floor(currentMinutes.div(15.0)).times(15.0).toInt()
        val roundDownDiff = currentMinutes - minutes
        calendar.add(Calendar.MINUTE, roundDownDiff * -1)

        return calendar.time
    }

    fun getNewEndTime(): Date {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        // Recomputes the rounded start from the clock, so a start of 10:45 gives an end of 11:15.
        calendar.time = this.getNewStartTime()
        calendar.add(Calendar.MINUTE, 30)
        return calendar.time
    }

    fun getTimeAsString(date: Date): String {
        // In Java date patterns, kk counts hours 1–24, so the midnight hour prints as 24. The
        // replace turns 24:05 into 00:05.
        val timeString = date.formatTo("kk:mm")
        return if (timeString.startsWith("24:")) {
            timeString.replace("24:", "00:")
        } else {
            timeString
        }
    }

    /**
     * Example: "08:30" becomes today at 00:00, plus 8 hours and 30 minutes. A string with no colon
     * gives the start of today. Non-numeric parts count as 0, and anything after the second part
     * is ignored. Calendar.add carries overflow, so "25:00" lands at 01:00 tomorrow.
     */
    private fun getDate(hourMins: String?): Date {
        if (hourMins == null) return Date()

        val date = this.getStartOfDay(Date())
        val components = hourMins.split(":")
        if (components.count() > 1) {
            val hour = components[0].toIntOrNull() ?: 0
            val mins = components[1].toIntOrNull() ?: 0

            val calendar = Calendar.getInstance(TimeZone.getDefault())
            calendar.time = date
            calendar.add(Calendar.HOUR, hour)
            calendar.add(Calendar.MINUTE, mins)

            return calendar.time

        } else {
            return date
        }
    }

    private fun getStartOfDay(date: Date): Date {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.time = date
        // Sets the hour, minute and second to zero while keeping the year, month and day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        return calendar.time
    }

    fun unmaskDays(mask: Int?, allValue: String): List<String> {
        if (mask == null) return listOf()
        // Each "all" mask collapses to the single allValue entry instead of a list of every case.
        // These are Days.All, Months.All and DaysOfWeek.All.
        if (mask == Days.All) return listOf(allValue)
        return Days.cases(mask).map { Days.clean(it.toString()) }
    }

    fun unmaskMonths(mask: Int?, allValue: String): List<String> {
        if (mask == null) return listOf()
        if (mask == Months.All) return listOf(allValue)
        return Months.cases(mask).map { it.toString() }
    }

    fun unmaskDaysOfWeek(mask: Int?, allValue: String): List<String> {
        if (mask == null) return listOf()
        if (mask == DaysOfWeek.All) return listOf(allValue)
        return DaysOfWeek.cases(mask).map { it.toString() }
    }

    fun maskDays(days: List<String>, allValue: String): Int {
        // The allValue entry wins wherever it appears, whatever else the list holds. Strings not
        // recognised by getEnum are not dropped; they map to Days._1 and set that bit.
        if (days.contains(allValue)) return Days.All
        return Days.mask(days.map { Days.getEnum(it) ?: Days._1 })
    }

    fun maskMonths(months: List<String>, allValue: String): Int {
        if (months.contains(allValue)) return Months.All
        // Unrecognised month strings map to January rather than being skipped.
        return Months.mask(months.map { Months.getEnum(it) ?: Months.January })
    }

    fun maskDaysOfWeek(daysOfWeek: List<String>, allValue: String): Int {
        if (daysOfWeek.contains(allValue)) return DaysOfWeek.All
        // Unrecognised day names map to Monday rather than being skipped.
        return DaysOfWeek.mask(daysOfWeek.map { DaysOfWeek.getEnum(it) ?: DaysOfWeek.Monday })
    }

    /**
     * Read-only views of the private MutableLiveData, so only this class can post events.
     */
    val eventAutoLiftsSuccess: LiveData<Boolean>
    get() { return _eventAutoLiftsSuccess}

    val eventAutoLiftMutateSuccess: LiveData<Boolean>
    get() { return _eventAutoLiftMutateSuccess}

    val eventFailure: LiveData<String>
    get() { return _eventFailure}

    /**
     * The request runs asynchronously, and Retrofit on Android delivers callbacks on the main
     * thread, which is where setting .value is allowed. An error response posts the error body's
     * text; a network failure posts the throwable's localized message.
     */
    fun getAutoLifts(enrollment: Enrollment, buildingId: String) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        ApiClient.getClient("main")
            .getAutoCalls(headers, buildingId)
            .enqueue(object : Callback<List<AutoCall>> {
                override fun onResponse(call: Call<List<AutoCall>>, response: Response<List<AutoCall>>) {
                    if (response.isSuccessful) {
                        // autoLifts is assigned before the flag is raised, so observers reacting
                        // to true read the new list.
                        autoLifts = response.body()!!
                        _eventAutoLiftsSuccess.value = true
                    } else {
                        _eventFailure.value = String(response.errorBody()!!.bytes())
                    }
                }

                override fun onFailure(call: Call<List<AutoCall>>, t: Throwable) {
                    _eventFailure.value = t.localizedMessage
                }


            })

    }

    /**
     * Create, update and delete all raise the same mutate flag, so an observer cannot tell which
     * operation finished.
     */
    fun createAutoCall(enrollment: Enrollment, autolift: AutoCall) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        ApiClient.getClient("main")
            .createAutoCall(headers, autolift)
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        _eventAutoLiftMutateSuccess.value = true
                    } else {
                        _eventFailure.value = String(response.errorBody()!!.bytes())
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    _eventFailure.value = t.localizedMessage
                }


            })

    }

    fun updateAutoCall(enrollment: Enrollment, autolift: AutoCall) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        ApiClient.getClient("main")
            .updateAutoCall(headers, autolift)
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        _eventAutoLiftMutateSuccess.value = true
                    } else {
                        _eventFailure.value = String(response.errorBody()!!.bytes())
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    _eventFailure.value = t.localizedMessage
                }


            })

    }

    fun deleteAutoCall(enrollment: Enrollment, autolift: AutoCall) {
        val headers = ApiClient.getHeaders(enrollment.accessToken)
        ApiClient.getClient("main")
            .deleteAutoCall(headers, autolift.autocallId)
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        _eventAutoLiftMutateSuccess.value = true
                    } else {
                        _eventFailure.value = String(response.errorBody()!!.bytes())
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    _eventFailure.value = t.localizedMessage
                }

            })

    }

    /**
     * LiveData replays its last value to new observers. Resetting to false after handling stops a
     * stale true from firing again, for example when the screen is recreated.
     */
    fun onSuccessAutoLiftsComplete() {
        _eventAutoLiftsSuccess.value = false}

    /**
     * Clears the shared mutate flag for the same reason after a create, update or delete has been
     * handled.
     */
    fun onSuccessAutoLiftMutateComplete() {
        _eventAutoLiftMutateSuccess.value = false}

}
