/*
 * Holds a single mutable Profile, where null means none is set.
 */
package com.cynodor.liftoff.utils

import com.cynodor.liftoff.models.Profile

class ProfileManager {
    var profile: Profile? = null
}
