/*
 * Binds the request-status list row to its five views: the root container, the building image, the
 * building section, and the building-name and status texts. mapBindings fills a five-slot array
 * from the ids listed in sViewsWithIds, with the root in slot 0, and the private constructor hands
 * these views to the superclass. The request status is set through setVariable with id 6 or
 * directly through setRequestStatus, and only stored. mDirtyFlags is guarded by synchronizing on
 * this; invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.RequestStatus;

/**
 * Implementation for list_item_request_status. No view reads a variable, so executeBindings only
 * clears the dirty flags.
 */
public class ListItemRequestStatusBindingImpl extends ListItemRequestStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 follow the order of these puts, so slot 0 is left for the root and
        // mapBindings below is sized 5.
        sViewsWithIds.put(R.id.imageViewBuilding, 1);
        sViewsWithIds.put(R.id.buildingSection, 2);
        sViewsWithIds.put(R.id.textViewBuildingName, 3);
        sViewsWithIds.put(R.id.textViewRequestStatus, 4);
    }

    public ListItemRequestStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemRequestStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes its views in its own parameter order, not slot order, so each cast
        // must match the slot sViewsWithIds gave that id. For example, buildingSection comes first
        // but sits in slot 2, and the root container is slot 0.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the root's tag before setRootTag stores this binding there, so the binding can be
        // found from the view.
        this.requestStatusContainer.setTag(null);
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
        // Any other id returns false. Null passes the cast, while a value of another type throws
        // ClassCastException.
        if (6 == variableId) {
            setRequestStatus((RequestStatus) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRequestStatus(@Nullable RequestStatus RequestStatus) {
        // Storing the status sets no dirty bit and requests no rebind.
        this.mRequestStatus = RequestStatus;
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
