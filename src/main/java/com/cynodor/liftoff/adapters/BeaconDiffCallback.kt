/*
 * Lets ListAdapter match beacons across list updates by hmac, and redraw a matched row only when
 * equals finds a change in the Beacon.
 */
package com.cynodor.liftoff.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynodor.liftoff.models.Beacon

class BeaconDiffCallback : DiffUtil.ItemCallback<Beacon>() {
    override fun areItemsTheSame(oldItem: Beacon, newItem: Beacon): Boolean {
        return oldItem.hmac == newItem.hmac
    }

    override fun areContentsTheSame(oldItem: Beacon, newItem: Beacon): Boolean {
        return oldItem == newItem
    }
}
