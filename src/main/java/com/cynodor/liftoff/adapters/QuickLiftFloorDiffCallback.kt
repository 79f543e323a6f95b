/*
 * Treats two groups as the same row when their floors share a floorId, even if the group differs,
 * and rebinds when equals finds any change.
 */
package com.cynodor.liftoff.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynodor.liftoff.models.QuickLiftFloorGroup

class QuickLiftFloorDiffCallback : DiffUtil.ItemCallback<QuickLiftFloorGroup>() {
    override fun areItemsTheSame(oldItem: QuickLiftFloorGroup, newItem: QuickLiftFloorGroup): Boolean {
        return oldItem.floor.floorId == newItem.floor.floorId
    }

    override fun areContentsTheSame(oldItem: QuickLiftFloorGroup, newItem: QuickLiftFloorGroup): Boolean {
        return oldItem == newItem
    }
}
