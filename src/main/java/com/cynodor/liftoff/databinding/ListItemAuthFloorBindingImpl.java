/*
 * Binds one floor row by copying the floor marking of the current Floor into the dispatchFloor
 * TextView. setFloor, also reached through setVariable with id 4, stores the Floor, sets dirty bit
 * 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings takes and clears
 * the flags under the lock, then updates the text if either bit is set. A change made while it
 * runs therefore stays flagged for the next pass.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.Floor;

/**
 * Implementation for list_item_auth_floor.
 */
public class ListItemAuthFloorBindingImpl extends ListItemAuthFloorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dispatchFloorContainer, 2);
        sViewsWithIds.put(R.id.buttonRequestAccess, 3);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ListItemAuthFloorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root at 0, dispatchFloor at 1, the container at 2 and the button at 3.
        // dispatchFloor has no entry in sViewsWithIds, so mapBindings finds it by its layout tag,
        // which the constructor then clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemAuthFloorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.dispatchFloor.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
        if (4 == variableId) {
            setFloor((Floor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFloor(@Nullable Floor Floor) {
        this.mFloor = Floor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners under the same id 4 that setVariable maps to setFloor.
        notifyPropertyChanged(4);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cynodor.liftoff.models.Floor floor = mFloor;
        java.lang.String floorFloorMarking = null;

        // Mask 0x3 covers both bits. Example: after setFloor alone, dirtyFlags is 0x1 and 0x1 &
        // 0x3 = 0x1, so the marking is read; a null floor leaves floorFloorMarking null, and the
        // text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (floor != null) {
                    floorFloorMarking = floor.getFloorMarking();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.dispatchFloor.setText(floorFloorMarking);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
