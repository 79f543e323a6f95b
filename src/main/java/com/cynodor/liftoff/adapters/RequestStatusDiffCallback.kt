/*
 * Keys rows by requestId, so a request whose decision changes keeps its row and is rebound because
 * equals then differs.
 */
package com.cynodor.liftoff.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cynodor.liftoff.models.RequestStatus

class RequestStatusDiffCallback : DiffUtil.ItemCallback<RequestStatus>() {
    override fun areItemsTheSame(oldItem: RequestStatus, newItem: RequestStatus): Boolean {
        return oldItem.requestId == newItem.requestId
    }

    override fun areContentsTheSame(oldItem: RequestStatus, newItem: RequestStatus): Boolean {
        return oldItem == newItem
    }
}
