/*
 * Holds a car allocation selection (group, car, floor and the source and destination floor id and
 * marking) as nullable vars that survive configuration changes.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.ViewModel

class CarAllocationViewModel : ViewModel() {

    var group: String? = null
    var car: String? = null
    var floor: String? = null
    var sourceFloorId: String? = null
    var sourceFloorMarking: String? = null
    var destinationFloorId: String? = null
    var destinationFloorMarking: String? = null
}
