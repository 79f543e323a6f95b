/*
 * Fills the seven typed fields of the dispatch building layout from one mapping pass over the root
 * FrameLayout. The public constructor has mapBindings fill eight slots, slot 0 being the root. The
 * private constructor casts slots 1 to 7 into the superclass, then tags the root and marks one
 * dirty bit. That bit is cleared by executeBindings, the only work done on rebind.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;

/**
 * Implementation for fragment_dispatch_building. No view reads a variable, so executeBindings only
 * clears the dirty flags.
 */
public class FragmentDispatchBuildingBindingImpl extends FragmentDispatchBuildingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textViewDispatchBuildingMessage, 1);
        sViewsWithIds.put(R.id.textViewDispatchBuildingQuickLifts, 2);
        sViewsWithIds.put(R.id.quickLiftFloorList, 3);
        sViewsWithIds.put(R.id.textViewDispatchBuildingYourFloors, 4);
        sViewsWithIds.put(R.id.tabFloorGroups, 5);
        sViewsWithIds.put(R.id.authorizedFloorList, 6);
        // Slots follow the order listed here, from 1 to 7. With the root in slot 0 the total is 8,
        // the count passed to mapBindings.
        sViewsWithIds.put(R.id.activityIndicator, 7);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentDispatchBuildingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDispatchBuildingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters are in field-name order, so the slot numbers jump around. activityIndicator
        // takes slot 7 and authorizedFloorList slot 6. quickLiftFloorList takes slot 3, and the
        // TabLayout slot 5. The three TextViews take slots 1, 2 and 4.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // After this call hasPendingBindings returns true until the requested rebind runs
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, so a single bit is enough here.
                mDirtyFlags = 0x1L;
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
        // The result is false for every id, so no variable can be stored on this binding.
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The initializer runs before the constructor body, so invalidateAll there always leaves the
     * value at 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
