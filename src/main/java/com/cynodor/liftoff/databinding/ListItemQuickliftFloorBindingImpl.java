/*
 * Concrete binding for list_item_quicklift_floor that fills its views. setQuickLift stores the
 * group, sets dirty bit 0x1, notifies property observers and requests a rebind; executeBindings
 * then copies the group string and the floor marking into two TextViews. Flags are read and
 * cleared in one locked step, so a setter that runs after the snapshot leaves its bit for the next
 * pass. The root LinearLayout is kept privately.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.QuickLiftFloorGroup;

public class ListItemQuickliftFloorBindingImpl extends ListItemQuickliftFloorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the container is mapped by id, to slot 3; mapBindings places the root and the two
        // TextViews from their layout tags, which is why those tags are cleared below.
        sViewsWithIds.put(R.id.dispatchFloorContainer, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemQuickliftFloorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, 0 to 3, covering the root, the two TextViews and the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemQuickliftFloorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the mapping tags once the views have been collected.
        this.dispatchFloor.setTag(null);
        this.dispatchFloorGroup.setTag(null);
        // The root LinearLayout has no field in the parent, so this class holds it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the only one accepted; null clears the group, and a non-null object of another
        // type makes the cast throw.
        if (5 == variableId) {
            setQuickLift((QuickLiftFloorGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuickLift(@Nullable QuickLiftFloorGroup QuickLift) {
        // Stores before marking the bit under the lock, so a pass that sees bit 0x1 also reads the
        // new value.
        this.mQuickLift = QuickLift;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs registered property callbacks of a change to property 5 before the views are
        // refreshed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared in one locked step.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String quickLiftGroup = null;
        com.cynodor.liftoff.models.QuickLiftFloorGroup quickLift = mQuickLift;
        java.lang.String quickLiftFloorFloorMarking = null;
        com.cynodor.liftoff.models.Floor quickLiftFloor = null;

        // The mask 0x3 matches either bit. For example, after setQuickLift alone the flags are 0x1
        // and 0x1 & 0x3 = 0x1, so both texts are recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null group, the group string and the floor both stay null.
                if (quickLift != null) {
                    // read quickLift.group
                    quickLiftGroup = quickLift.getGroup();
                    // read quickLift.floor
                    quickLiftFloor = quickLift.getFloor();
                }

                // A group whose floor is null still supplies its group text, while the floor text
                // stays null.
                if (quickLiftFloor != null) {
                    // read quickLift.floor.floorMarking
                    quickLiftFloorFloorMarking = quickLiftFloor.getFloorMarking();
                }
        }
        // Both TextViews are written together and receive null wherever the source value was
        // missing.
        if ((dirtyFlags & 0x3L) != 0) {
            this.dispatchFloor.setText(quickLiftFloorFloorMarking);
            this.dispatchFloorGroup.setText(quickLiftGroup);
        }
    }
    // bit 0 (0x1L): quickLift changed, bit 1 (0x2L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
