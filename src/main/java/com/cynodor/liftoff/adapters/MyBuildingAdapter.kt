/*
 * Shows each of the user's buildings with its name and an image loaded by Glide. The
 * BuildingViewModel supplies the image URL from the building's region host name and id, and its
 * access token is sent as a bearer Authorization header. Taps post selection events, and submitted
 * lists are diffed with BuildingDiffCallback.
 */
package com.cynodor.liftoff.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cynodor.liftoff.databinding.ListItemMybuildingBinding
import com.cynodor.liftoff.events.BuildingSelectedEvent
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.viewmodels.BuildingViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import org.greenrobot.eventbus.EventBus

/**
 * The user's buildings. Taps go out as BuildingSelectedEvent on the default EventBus.
 */
class MyBuildingAdapter : androidx.recyclerview.widget.ListAdapter<Building, MyBuildingAdapter.ViewHolder>(BuildingDiffCallback()) {

    /**
     * Has to be assigned before the first row binds, since every bind reads it for the URL and
     * token.
     */
    lateinit var viewModel: BuildingViewModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)
        holder.bind(item)

        holder.binding.textViewBuildingName.text = item.name

        val url = viewModel.getBuildingImageUrl(item.region.hostName, item.buildingId)
        // The header applies to this request only; a null accessToken makes the !! throw during
        // binding.
        val glideUrl = GlideUrl(url, LazyHeaders.Builder()
            .addHeader("Authorization", "Bearer " + viewModel.accessToken!!)
            .build())

        // Loading into the row's ImageView replaces any earlier request still attached to that
        // view, so a reused row does not keep another building's image.
        Glide.with(holder.itemView)
            .load(glideUrl)
            .centerCrop()
            .into(holder.binding.imageViewBuilding)

        holder.binding.myBuildingContainer.setOnClickListener {
            EventBus.getDefault().post(BuildingSelectedEvent(item))
        }
    }

    class ViewHolder private constructor(val binding: ListItemMybuildingBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Building) {
            binding.building = item
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListItemMybuildingBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }
}
