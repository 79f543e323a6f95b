/*
 * Holds the selected Building, which is never null, unlike the beacon events.
 */
package com.cynodor.liftoff.events

import com.cynodor.liftoff.models.Building

data class BuildingSelectedEvent (var building: Building)
