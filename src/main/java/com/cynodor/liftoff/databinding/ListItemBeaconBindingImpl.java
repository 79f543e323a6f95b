/*
 * Fills the beacon row's eight TextViews into the base class from a nine-slot mapBindings array.
 * Slot 0 is the root LinearLayout, and slots 1 to 8 follow the order of sViewsWithIds. setVariable
 * routes id 2 to setBeacon, which only stores the Beacon in mBeacon; other ids return false. Dirty
 * state uses the same lock-guarded pattern: invalidateAll sets 0x2 and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether any bit remains.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.Beacon;

/**
 * Implementation for list_item_beacon. No view reads a variable, so executeBindings only
 * clears the dirty flags.
 */
public class ListItemBeaconBindingImpl extends ListItemBeaconBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textViewLocation, 1);
        sViewsWithIds.put(R.id.textViewUuid, 2);
        sViewsWithIds.put(R.id.textViewMajorMinorValue, 3);
        sViewsWithIds.put(R.id.textViewHMACValue, 4);
        sViewsWithIds.put(R.id.textViewBatteryValue, 5);
        sViewsWithIds.put(R.id.textViewRSSIProximityValue, 6);
        sViewsWithIds.put(R.id.textViewRAccuracyValue, 7);
        sViewsWithIds.put(R.id.textViewCAccuracyValue, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemBeaconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemBeaconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical parameter order, so slots are
        // reordered. Slot 5 goes to textViewBatteryValue, 8 to textViewCAccuracyValue, 4 to
        // textViewHMACValue, 1 to textViewLocation, 3 to textViewMajorMinorValue, 7 to
        // textViewRAccuracyValue, 6 to textViewRSSIProximityValue and 2 to textViewUuid. Swapping
        // two here would attach views to the wrong fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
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
        if (2 == variableId) {
            setBeacon((Beacon) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBeacon(@Nullable Beacon Beacon) {
        // Stores the value only; no dirty bit is set and no rebind is requested.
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
     * Starts fully set, so hasPendingBindings is true even before invalidateAll narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
