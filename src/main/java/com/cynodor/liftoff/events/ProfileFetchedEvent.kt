/*
 * Holds the fetched Profile as a non-null, mutable data-class property.
 */
package com.cynodor.liftoff.events

import com.cynodor.liftoff.models.Profile

data class ProfileFetchedEvent (var profile: Profile)
