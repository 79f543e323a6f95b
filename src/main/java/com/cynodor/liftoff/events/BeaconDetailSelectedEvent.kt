/*
 * Holds a BeaconDetail that may be null, so handlers must check it.
 */
package com.cynodor.liftoff.events

import com.cynodor.liftoff.models.BeaconDetail

data class BeaconDetailSelectedEvent (var beacon: BeaconDetail?)
