/*
 * Pairs a floor with a group label as a plain data holder.
 */
package com.cynodor.liftoff.models

data class QuickLiftFloorGroup(var group: String, var floor: Floor)
