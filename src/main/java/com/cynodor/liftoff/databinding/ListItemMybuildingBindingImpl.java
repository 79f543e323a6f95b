/*
 * Concrete binding for list_item_mybuilding: it maps five slots from the view tree, hands them to
 * the parent and records itself on the root. Dirty flags start all set, drop to 0x2 in the
 * constructor's invalidateAll and are cleared by executeBindings, all under the object's lock. The
 * Building set through setBuilding only backs getBuilding, since executeBindings writes to no
 * view.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.Building;

public class ListItemMybuildingBindingImpl extends ListItemMybuildingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four ids map to slots 1 to 4; the root, myBuildingContainer, takes slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageViewBuilding, 1);
        sViewsWithIds.put(R.id.buildingSection, 2);
        sViewsWithIds.put(R.id.textViewBuildingName, 3);
        sViewsWithIds.put(R.id.textViewBuildingAutoLift, 4);
    }

    public ListItemMybuildingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemMybuildingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reordered for the parent: slot 2, buildingSection, comes first and slot 0, the root, is
        // the third argument.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the root's mapping tag before setRootTag records this binding on it.
        this.myBuildingContainer.setTag(null);
        setRootTag(root);
        // Called after all views are assigned, so the scheduled rebind never sees unset fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets just the full-rebind bit, dropping whatever bits were there before.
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
        // Only id 3 is handled; a non-null value of another type makes the cast throw.
        if (3 == variableId) {
            setBuilding((Building) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBuilding(@Nullable Building Building) {
        // Stores the value with no dirty bit and no rebind request.
        this.mBuilding = Building;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears all flags, so hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits set at construction, so the binding counts as pending before the constructor runs
     * invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
