/*
 * Lists auto calls in a RecyclerView and reports a tap on a row by posting an
 * AutoLiftSelectedEvent with that AutoCall on the default EventBus. The screen that handles the
 * choice therefore needs no reference to the adapter. Rows are diffed with AutoCallDiffCallback,
 * built through ViewHolder.from and filled by bind.
 */
package com.cynodor.liftoff.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cynodor.liftoff.databinding.ListItemAutoliftBinding
import com.cynodor.liftoff.events.AutoLiftSelectedEvent
import com.cynodor.liftoff.models.AutoCall
import org.greenrobot.eventbus.EventBus

class AutoLiftAdapter : androidx.recyclerview.widget.ListAdapter<AutoCall, AutoLiftAdapter.ViewHolder>(AutoCallDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)
        holder.bind(item)

        holder.binding.textViewAutoLiftName.text = item.name

        holder.binding.autoLiftSection.setOnClickListener {
            // Captures the item bound here; each rebind replaces the listener, so a reused row
            // never posts a stale AutoCall.
            EventBus.getDefault().post(AutoLiftSelectedEvent(item))
        }
    }

    class ViewHolder private constructor(val binding: ListItemAutoliftBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AutoCall) {
            binding.autoLift = item
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): AutoLiftAdapter.ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListItemAutoliftBinding.inflate(layoutInflater, parent, false)
                return AutoLiftAdapter.ViewHolder(binding)
            }
        }

    }
}
