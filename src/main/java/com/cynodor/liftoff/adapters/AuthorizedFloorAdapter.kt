/*
 * Shows a list of floors in a RecyclerView, where each row either asks for access or sends the
 * lift to that floor. Rows are diffed with FloorDiffCallback and inflated through ViewHolder.from.
 * onBindViewHolder fills each row, picks which of its two controls to show and wires that
 * control's tap to the listener. The listener and application fields are read only when a tap
 * happens, so setClickListener and setApplication need to run before the user taps a row.
 */
package com.cynodor.liftoff.adapters

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.databinding.ListItemAuthFloorBinding
import com.cynodor.liftoff.models.Floor

class AuthorizedFloorAdapter : ListAdapter<Floor, AuthorizedFloorAdapter.ViewHolder>(FloorDiffCallback()) {
    /**
     * While null, taps on either control run no callback, though a dispatch tap still animates.
     */
    private var listener: AuthorizedFloorViewClickListener? = null
    /**
     * Read on each dispatch tap for its dispatching flag; while null, taps are handled as if
     * nothing is dispatching.
     */
    private var application: LiftOffApplication? = null

    fun setClickListener(listener: AuthorizedFloorViewClickListener) {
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

        // Both branches set both visibilities because a recycled holder keeps whatever state the
        // floor it showed before left behind.
        if (item.floorId.isEmpty()) {
            // Empty Floor ID so user is just requesting access
            holder.binding.dispatchFloorContainer.visibility = View.GONE
            holder.binding.buttonRequestAccess.visibility = View.VISIBLE

            holder.binding.buttonRequestAccess.setOnClickListener {
                listener?.onAuthorizedFloorClick(item)
            }
        } else {
            // Floor ID exists so show the container to dispatch to the floor
            holder.binding.buttonRequestAccess.visibility = View.GONE
            holder.binding.dispatchFloorContainer.visibility = View.VISIBLE

            holder.binding.dispatchFloorContainer.setOnClickListener {
                // A tap while dispatching is true is dropped whole, with no animation and no
                // callback.
                if (application == null || !application!!.dispatching) {
                    val scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(holder.binding.dispatchFloor,
                        PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.2f))
                    scaleAnimation.interpolator = FastOutSlowInInterpolator()
                    scaleAnimation.duration = 200
                    // With REVERSE and 5 repeats, the animation runs 6 passes of 200 ms, 1.2 s in
                    // all, and ends on a reverse pass, so the view returns to the scale it started
                    // from.
                    scaleAnimation.repeatCount = 5
                    scaleAnimation.repeatMode = ValueAnimator.REVERSE
                    scaleAnimation.start()

                    listener?.onAuthorizedFloorClick(item)
                }
            }
        }
    }

    /**
     * Only built through from, which keeps inflation in one place.
     */
    class ViewHolder private constructor(val binding: ListItemAuthFloorBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Floor) {
            binding.floor = item
            // Applies the binding now rather than on the next frame, so a recycled row never
            // briefly shows the old floor's values.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): AuthorizedFloorAdapter.ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView adds the row view to the list itself.
                val binding = ListItemAuthFloorBinding.inflate(layoutInflater, parent, false)
                return AuthorizedFloorAdapter.ViewHolder(binding)
            }
        }
    }
}
