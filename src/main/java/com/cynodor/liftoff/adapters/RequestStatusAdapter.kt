/*
 * Binds each RequestStatus to a row that names the building, maps the numeric decision to a status
 * string, and loads the building image with Glide using the view model's bearer token. The
 * RequestAccessViewModel supplies both the image URL and the token, so setViewModel must run
 * before any row binds. Submitted lists are diffed by requestId through RequestStatusDiffCallback.
 */
package com.cynodor.liftoff.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.ListItemRequestStatusBinding
import com.cynodor.liftoff.models.RequestStatus
import com.cynodor.liftoff.viewmodels.RequestAccessViewModel

/**
 * One row per access request: the building, its image and the decision taken on the request.
 */
class RequestStatusAdapter : androidx.recyclerview.widget.ListAdapter<RequestStatus, RequestStatusAdapter.ViewHolder>(RequestStatusDiffCallback()) {

    /**
     * Being lateinit, reading it before setViewModel throws UninitializedPropertyAccessException
     * on the first bind.
     */
    private lateinit var viewModel: RequestAccessViewModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)

        holder.binding.textViewBuildingName.text = item.building.name
        // 0 is undecided, 1 approved, any other decision denied
        holder.binding.textViewRequestStatus.setText(when (item.decision) {
            0 -> R.string.access_requests_status_pending
            1 -> R.string.access_requests_status_approved
            else -> R.string.access_requests_status_denied
        })

        val url = viewModel.getBuildingImageUrl(item.building.region.hostName, item.building.buildingId)
        // The Authorization header goes with this image request only; a null accessToken makes the
        // !! throw here.
        val glideUrl = GlideUrl(url, LazyHeaders.Builder()
            .addHeader("Authorization", "Bearer " + viewModel.accessToken!!)
            .build())

        Glide.with(holder.itemView)
            .load(glideUrl)
            .centerCrop()
            .into(holder.binding.imageViewBuilding)
    }

    class ViewHolder private constructor(val binding: ListItemRequestStatusBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun bind(item: RequestStatus) {
            binding.requestStatus = item
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListItemRequestStatusBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

    /**
     * A later call replaces the view model for rows bound afterwards; rows already shown keep
     * their images.
     */
    fun setViewModel(viewModel: RequestAccessViewModel) {
        this.viewModel = viewModel
    }
}
