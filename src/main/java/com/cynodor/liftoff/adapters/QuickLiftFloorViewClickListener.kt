package com.cynodor.liftoff.adapters

import com.cynodor.liftoff.models.Floor

//Lets class who implements it handle quick lift floor click
interface QuickLiftFloorViewClickListener {
    fun onQuickLiftFloorClick(floor: Floor)
}
