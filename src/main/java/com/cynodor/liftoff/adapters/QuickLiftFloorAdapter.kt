/*
 * Renders QuickLiftFloorGroup entries as tappable rows and reports the tapped floor to one
 * registered listener. Both the listener and the application are optional and set after
 * construction; taps are ignored while the application reports it is dispatching.
 */
package com.cynodor.liftoff.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.databinding.ListItemQuickliftFloorBinding
import com.cynodor.liftoff.models.QuickLiftFloorGroup

/**
 * The quick lift row: each entry shows its floor under its car group's name.
 */
class QuickLiftFloorAdapter : ListAdapter<QuickLiftFloorGroup, QuickLiftFloorAdapter.ViewHolder>(QuickLiftFloorDiffCallback()) {
    /**
     * Only one listener is held; a later setClickListener replaces the earlier one, and with none
     * set taps do nothing.
     */
    private var listener: QuickLiftFloorViewClickListener? = null
    /**
     * Read only to check its dispatching flag at tap time.
     */
    private var application: LiftOffApplication? = null

    fun setClickListener(listener: QuickLiftFloorViewClickListener) {
        this.listener = listener
    }

    fun setApplication(application: LiftOffApplication) {
        this.application = application
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)

        holder.binding.dispatchFloorContainer.setOnClickListener {
            // Checked when tapped, not when bound: with no application set taps always pass, and
            // while dispatching is true they are dropped, so the listener hears of no floor during
            // a dispatch.
            if (application == null || !application!!.dispatching) {
                listener?.onQuickLiftFloorClick(item.floor)
            }
        }
    }

    class ViewHolder private constructor(val binding: ListItemQuickliftFloorBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: QuickLiftFloorGroup) {
            binding.quickLift = item
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): QuickLiftFloorAdapter.ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListItemQuickliftFloorBinding.inflate(layoutInflater, parent, false)
                return QuickLiftFloorAdapter.ViewHolder(binding)
            }
        }
    }
}
