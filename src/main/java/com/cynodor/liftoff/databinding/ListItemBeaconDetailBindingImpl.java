/*
 * Binds the beacon-detail list row to its two views, the root layout and the name text, held in
 * slots 0 and 1 of the bindings array. The public constructor finds those views with mapBindings
 * and passes them to the superclass, then invalidateAll marks the binding dirty and asks for a
 * rebind. The beacon arrives through setVariable with id 2 or directly through setBeacon.
 * mDirtyFlags is read and written only while synchronized on this; hasPendingBindings reports it
 * and executeBindings clears it.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.BeaconDetail;

/**
 * Implementation for list_item_beacon_detail. No view reads a variable, so executeBindings only
 * clears the dirty flags.
 */
public class ListItemBeaconDetailBindingImpl extends ListItemBeaconDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The name view gets slot 1 because slot 0 is the root, which is why mapBindings below is
        // sized 2.
        sViewsWithIds.put(R.id.textViewBeaconDetailName, 1);
    }

    public ListItemBeaconDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemBeaconDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // The root's tag is cleared, then setRootTag tags it with this binding, which is how the
        // binding is found again from the view.
        this.beaconDetailSection.setTag(null);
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
        // Any other id returns false, so a caller can tell this row does not take that variable.
        // Null passes the cast, but a value of another type throws ClassCastException.
        if (2 == variableId) {
            setBeacon((BeaconDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBeacon(@Nullable BeaconDetail Beacon) {
        // Only stores the beacon: no dirty bit is set and no rebind is requested.
        this.mBeacon = Beacon;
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
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
