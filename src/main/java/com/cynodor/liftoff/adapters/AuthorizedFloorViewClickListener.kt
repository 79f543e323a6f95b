package com.cynodor.liftoff.adapters

import com.cynodor.liftoff.models.Floor

//Lets class who implements it handle floor click
interface AuthorizedFloorViewClickListener {
    /**
     * Called for both request-access and dispatch taps; the floor's floorId tells which one it
     * was.
     */
    fun onAuthorizedFloorClick(floor: Floor)
}
