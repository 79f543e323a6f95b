/*
 * Tracks one received beacon: assigning accuracy sets a proximity band and a smoothed
 * filteredAccuracy, and setMajorMinor splits major and minor into battery and hmac. setBatteryHmac
 * stamps entered, which expired reads.
 */
package com.cynodor.liftoff.models

import java.util.Date
import java.util.concurrent.TimeUnit

class Beacon {
    var uuid: String = ""
    var major: Int = 0
    var minor: Int = 0
    var battery: Int = 0
    var pinThreshold : Long = 5 // unit is seconds
    var hmac: Int = 0
    var rssi: Int = 0

    var proximity = 0
    /**
     * Bands: (0, 0.5) is 1, [0.5, 3) is 2, [3, 20) is 3, anything else 0. In range, closer bands
     * weigh the new reading more: near 1.0 over filtered 2.0 gives 0.4·1.0 + 0.6·2.0 = 1.6.
     */
    var accuracy : Double = 0.0
    set(value) {
        field = value
        if (value > 0 && value < 0.5) {
            proximity = 1
        } else if (value >= 0.5 && value < 3.0) {
            proximity = 2
        } else if (value >= 3.0 && value < 20.0) {
            proximity = 3
        } else {
            proximity = 0
        }

        // One out-of-range reading only counts; the filter holds until a second consecutive miss,
        // and any in-range reading resets the count.
        if (!inRange) {
            unknownCntr++
        }
        if (inRange) unknownCntr = 0

        if (unknownCntr == 0 ) {
            when (proximity) {
                1 -> {
                    filteredAccuracy = accuracy * filterImmediateFactor + (1.0 - filterImmediateFactor) * filteredAccuracy
                }
                2 -> {
                    filteredAccuracy = accuracy * filterNearFactor + (1.0 - filterNearFactor) * filteredAccuracy
                }
                3 -> {
                    filteredAccuracy = accuracy * filterFarFactor + (1.0 - filterFarFactor) * filteredAccuracy
                }
            }
        } else if (unknownCntr > 1) {
            // Each further miss drifts the value toward 100: 1.6 becomes 0.2·100 + 0.8·1.6 =
            // 21.28.
            filteredAccuracy = filterFarFactor * 100.0 + (1.0 - filterFarFactor) * filteredAccuracy
        }

    }
    var unknownCntr = 0
    var filteredAccuracy = 0.0
    val filterFarFactor = 0.2f
    val filterNearFactor = 0.4f
    val filterImmediateFactor = 0.6f
    var timestamp : Date? = null
    var entered: Date? = null

    val inRange : Boolean
        get() {
            return when(proximity){
                1 ->{
                    true
                }
                2 ->{
                    true
                }
                3 ->{
                    true
                }
                else ->{
                    false
                }
            }
        }

    val invalid : Boolean
        get(){
            return major == 0 && minor == 0
        }

    val expired: Boolean
        get() {
            // Needs entered set by setBatteryHmac first; truncated seconds must exceed
            // pinThreshold, so with 5, 5.9 s is not expired but 6 s is.
            return TimeUnit.MILLISECONDS.toSeconds(Date().time - entered!!.time) > pinThreshold
        }

    fun setMajorMinor(major:Int, minor:Int) {

        this.major = major
        this.minor = minor

        // major takes the upper 16 bits and minor the lower; bits 30 and up become battery, the
        // low 30 bits hmac: 0x4001 and 0x0002 give 0x40010002, battery 1, hmac 0x10002.
        val majorMinor: Long =
            (major.toLong() shl 16) or minor.toLong()
        battery =
            (majorMinor shr 30).toInt()
        hmac =
            (majorMinor - (battery.toLong() shl 30)).toInt()
    }

    fun setBatteryHmac(battery: Int, hmac:Int) {
        this.battery = battery
        this.hmac = hmac
        entered = Date()
    }

    /**
     * Identity rests on hmac alone, matching equals, so sets and maps keep one beacon per hmac.
     */
    override fun hashCode(): Int {
        return hmac
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Beacon

        if (hmac != other.hmac) return false

        return true
    }

}
