/*
 * Concrete binding for list_item_building: the constructor maps the inflated view tree into six
 * slots, hands them to the parent as typed views and records this binding on the root. mDirtyFlags
 * is set by invalidateAll, cleared by executeBindings and read by hasPendingBindings, each under
 * the object's lock. The stored Building backs getBuilding, but executeBindings reads nothing from
 * it, so no view content is set here.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.Building;

public class ListItemBuildingBindingImpl extends ListItemBuildingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slot indices in the bindings array; slot 0 is kept for the root, so the
     * five ids fill slots 1 to 5.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageViewBuilding, 1);
        sViewsWithIds.put(R.id.buildingSection, 2);
        sViewsWithIds.put(R.id.textViewBuildingName, 3);
        sViewsWithIds.put(R.id.textViewBuildingAddress1, 4);
        sViewsWithIds.put(R.id.textViewBuildingAddress2, 5);
    }

    public ListItemBuildingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: one for the root plus one for each mapped id. The count must grow if an id is
        // given a higher slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemBuildingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to fit the parent's parameters; for example,
        // textViewBuildingName sits in slot 3 but is passed last. A local field count of 0 means
        // no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the root's mapping tag; setRootTag then records this binding on the root so it
        // can be found from the view later.
        this.allBuildingContainer.setTag(null);
        setRootTag(root);
        // Runs last, so every view field is assigned before a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces the all-ones starting value with the
                // single full-rebind bit.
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
        // Only id 3 is accepted and forwarded; any other id leaves the binding unchanged and
        // returns false.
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
        // Only stores the value; it sets no dirty bit and schedules no rebind.
        this.mBuilding = Building;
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
     * Starts with every bit set, so a binding counts as pending from construction; the
     * constructor's invalidateAll narrows this to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
