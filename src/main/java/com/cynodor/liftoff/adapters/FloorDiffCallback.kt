/*
 * Matches floors by floorId across list updates and rebinds a matched row whenever equals finds
 * any field changed.
 */
package com.cynodor.liftoff.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynodor.liftoff.models.Floor

class FloorDiffCallback : DiffUtil.ItemCallback<Floor>() {
    override fun areItemsTheSame(oldItem: Floor, newItem: Floor): Boolean {
        return oldItem.floorId == newItem.floorId
    }

    override fun areContentsTheSame(oldItem: Floor, newItem: Floor): Boolean {
        return oldItem == newItem
    }
}
