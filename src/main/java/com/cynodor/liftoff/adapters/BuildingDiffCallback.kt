package com.cynodor.liftoff.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynodor.liftoff.models.Building

/**
 * buildingId identifies a building across updates. Contents use equals, so any field change
 * rebinds it.
 */
class BuildingDiffCallback : DiffUtil.ItemCallback<Building>() {
    override fun areItemsTheSame(oldItem: Building, newItem: Building): Boolean {
        return oldItem.buildingId == newItem.buildingId
    }

    override fun areContentsTheSame(oldItem: Building, newItem: Building): Boolean {
        return oldItem == newItem
    }
}
