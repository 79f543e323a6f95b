/*
 * Turns a list of buildings into rows inflated from list_item_location, each bound to its
 * Building, labelled with its name and set to post a selection event when tapped. ListAdapter
 * diffs every submitted list through BuildingDiffCallback, so only changed rows are rebound.
 */
package com.cynodor.liftoff.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cynodor.liftoff.databinding.ListItemLocationBinding
import com.cynodor.liftoff.events.BuildingSelectedEvent
import com.cynodor.liftoff.models.Building
import org.greenrobot.eventbus.EventBus

/**
 * Lists buildings by name. Taps go out as BuildingSelectedEvent on the default EventBus.
 */
class LocationAdapter : androidx.recyclerview.widget.ListAdapter<Building, LocationAdapter.ViewHolder>(BuildingDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)
        // executePendingBindings applies the layout's bound values immediately instead of waiting
        // for the next frame.
        holder.bind(item)

        holder.binding.textViewLocationName.text = item.name

        // The listener captures this position's item, so a reused row always posts the building it
        // was last bound to.
        holder.binding.locationSection.setOnClickListener {
            EventBus.getDefault().post(BuildingSelectedEvent(item))
        }
    }

    class ViewHolder private constructor(val binding: ListItemLocationBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Building) {
            binding.building = item
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListItemLocationBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }
}
