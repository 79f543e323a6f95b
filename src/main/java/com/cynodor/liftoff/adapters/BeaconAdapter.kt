/*
 * Shows live beacon readings as rows of text, with beacons matched across updates by hmac through
 * BeaconDiffCallback. Each bind combines the Beacon's own fields with a location name looked up by
 * hmac in the BeaconsViewModel's locations. setViewModel must therefore be called before the first
 * row is bound, or reading the lateinit viewModel throws.
 */
package com.cynodor.liftoff.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cynodor.liftoff.databinding.ListItemBeaconBinding
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.viewmodels.BeaconsViewModel

class BeaconAdapter : androidx.recyclerview.widget.ListAdapter<Beacon, BeaconAdapter.ViewHolder>(BeaconDiffCallback()) {

    private lateinit var viewModel: BeaconsViewModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)
        holder.bind(item)

        // Proximity: 0 unknown, 1 immediate, 2 near, 3 far
        val proximityString = when(item.proximity) {
            // Unknown also shows unknownCntr, so proximity 0 with unknownCntr 3 reads "U (3)"; any
            // value outside 0 to 3 shows an empty tag.
            0 -> "U (" + item.unknownCntr + ")"
            1 -> "I"
            2 -> "N"
            3 -> "F"
            else -> ""
        }

        val defaultLocation = item.hmac.toString()
        val location = viewModel.locations.get(item.hmac)
        // Elvis binds tighter than >, so a null name and an empty name both fall back to the hmac
        // text; for example, hmac 1234 with no entry shows "1234".
        val displayLocation = if (location?.length ?: 0 > 0) location else defaultLocation
        holder.binding.textViewLocation.text = displayLocation

        holder.binding.textViewUuid.text = item.uuid
        holder.binding.textViewHMACValue.text = item.hmac.toString()
        holder.binding.textViewBatteryValue.text = item.battery.toString()
        // Rounded to three decimals, so 1.23456 shows as "1.235".
        holder.binding.textViewCAccuracyValue.text = String.format("%.3f", item.filteredAccuracy)
        holder.binding.textViewMajorMinorValue.text = item.major.toString() + " / " + item.minor
        // An rssi of -70 at proximity 2 reads "-70 [N]".
        holder.binding.textViewRSSIProximityValue.text = item.rssi.toString() + " [" + proximityString + "]"
        holder.binding.textViewRAccuracyValue.text = String.format("%.3f", item.accuracy)
    }

    class ViewHolder private constructor(val binding: ListItemBeaconBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Beacon) {
            binding.beacon = item
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): BeaconAdapter.ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListItemBeaconBinding.inflate(layoutInflater, parent, false)
                return BeaconAdapter.ViewHolder(binding)
            }
        }
    }

    fun setViewModel(viewModel : BeaconsViewModel) {
        this.viewModel = viewModel
    }
}
