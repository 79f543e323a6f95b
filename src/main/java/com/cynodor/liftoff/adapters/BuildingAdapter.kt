/*
 * Lists buildings with a name, two address lines and a picture, and posts a BuildingSelectedEvent
 * on the default EventBus when a row is tapped. The picture URL and the access token come from the
 * BuildingViewModel. setViewModel must therefore be called before any row is bound, or reading the
 * lateinit field throws.
 */
package com.cynodor.liftoff.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cynodor.liftoff.databinding.ListItemBuildingBinding
import com.cynodor.liftoff.events.BuildingSelectedEvent
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.viewmodels.BuildingViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import org.greenrobot.eventbus.EventBus

class BuildingAdapter : androidx.recyclerview.widget.ListAdapter<Building, BuildingAdapter.ViewHolder>(BuildingDiffCallback()) {

    private lateinit var viewModel: BuildingViewModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)
        holder.bind(item)

        holder.binding.textViewBuildingName.text = item.name

        var address = item.street
        holder.binding.textViewBuildingAddress1.text = address

        // The second line joins city, province and postal code with ", "; an empty field still
        // leaves its comma in place.
        address = "${item.city}, ${item.province}, ${item.postalCode}"
        holder.binding.textViewBuildingAddress2.text = address

        var url : String? = viewModel.getBuildingImageUrl(item.region.hostName,item.buildingId)

        // The image request carries the view model's access token as a Bearer header; accessToken
        // must be non-null at bind time, since !! throws otherwise.
        var glideUrl = GlideUrl(url, LazyHeaders.Builder()
            .addHeader("Authorization", "Bearer " + viewModel.accessToken!!)
            .build())

        // The Glide request is tied to the row view, and loading into the ImageView replaces any
        // earlier request for it, so a recycled row does not show the previous building's picture.
        Glide.with(holder.itemView)
            .load(glideUrl)
            .centerCrop()
            .into(holder.binding.imageViewBuilding)

        holder.binding.allBuildingContainer.setOnClickListener {
            EventBus.getDefault().post(BuildingSelectedEvent(item))
        }

    }

    class ViewHolder private constructor(val binding: ListItemBuildingBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Building) {
            binding.building = item
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListItemBuildingBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

    fun setViewModel(viewModel: BuildingViewModel) {
        this.viewModel = viewModel
    }
}
