package com.cynodor.liftoff.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynodor.liftoff.models.AutoCall

/**
 * autocallId identifies an AutoLift across reloads; contents use equals, so any field change
 * rebinds its row.
 */
class AutoCallDiffCallback : DiffUtil.ItemCallback<AutoCall>() {
    override fun areItemsTheSame(oldItem: AutoCall, newItem: AutoCall): Boolean {
        return oldItem.autocallId == newItem.autocallId
    }

    override fun areContentsTheSame(oldItem: AutoCall, newItem: AutoCall): Boolean {
        return oldItem == newItem
    }
}
