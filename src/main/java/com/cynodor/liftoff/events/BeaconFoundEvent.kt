/*
 * Holds a found Beacon that may be null, so handlers must check it first.
 */
package com.cynodor.liftoff.events

import com.cynodor.liftoff.models.Beacon

data class BeaconFoundEvent (var beacon: Beacon?)
