/*
 * Lists beacon details by description and, when a row is tapped, posts a BeaconDetailSelectedEvent
 * with that BeaconDetail on the default EventBus for whichever screen subscribes. Rows are diffed
 * with BeaconDetailDiffCallback and built through ViewHolder.from.
 */
package com.cynodor.liftoff.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cynodor.liftoff.databinding.ListItemBeaconDetailBinding
import com.cynodor.liftoff.events.BeaconDetailSelectedEvent
import com.cynodor.liftoff.models.BeaconDetail
import org.greenrobot.eventbus.EventBus

class BeaconDetailAdapter : androidx.recyclerview.widget.ListAdapter<BeaconDetail, BeaconDetailAdapter.ViewHolder>(BeaconDetailDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)
        holder.bind(item)

        holder.binding.textViewBeaconDetailName.text = item.description

        // The listener is replaced on each bind, so a recycled row posts the detail it shows now.
        holder.binding.beaconDetailSection.setOnClickListener {
            EventBus.getDefault().post(BeaconDetailSelectedEvent(item))
        }
    }

    class ViewHolder private constructor(val binding: ListItemBeaconDetailBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BeaconDetail) {
            binding.beacon = item
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListItemBeaconDetailBinding.inflate(layoutInflater, parent, false)
                // Passing attachToRoot false in the inflate above leaves adding the row to
                // RecyclerView.
                return ViewHolder(binding)
            }
        }
    }
}
