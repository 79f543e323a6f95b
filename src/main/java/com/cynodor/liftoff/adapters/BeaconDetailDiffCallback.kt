package com.cynodor.liftoff.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynodor.liftoff.models.BeaconDetail

/**
 * secretKey identifies a beacon detail; contents use the data class equals.
 */
class BeaconDetailDiffCallback : DiffUtil.ItemCallback<BeaconDetail>() {
    override fun areItemsTheSame(oldItem: BeaconDetail, newItem: BeaconDetail): Boolean {
        return oldItem.secretKey == newItem.secretKey
    }

    override fun areContentsTheSame(oldItem: BeaconDetail, newItem: BeaconDetail): Boolean {
        return oldItem == newItem
    }
}
