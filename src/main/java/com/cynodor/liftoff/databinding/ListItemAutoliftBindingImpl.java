/*
 * Binds the auto-lift row. Its root LinearLayout autoLiftSection sits in slot 0 of the mapBindings
 * array and its name TextView in slot 1. setVariable routes id 1 to setAutoLift and returns false
 * for any other id. setAutoLift only stores the AutoCall in mAutoLift, which getAutoLift returns;
 * it sets no dirty bit and requests no rebind. Only invalidateAll sets a flag (0x2) and schedules
 * executeBindings, which clears it.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.AutoCall;

/**
 * Implementation for list_item_autolift. No view reads a variable, so executeBindings only
 * clears the dirty flags.
 */
public class ListItemAutoliftBindingImpl extends ListItemAutoliftBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textViewAutoLiftName, 1);
    }

    public ListItemAutoliftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemAutoliftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Here the root is itself a public field, so there is no separate mboundView0; its layout
        // tag is cleared before setRootTag records this binding.
        this.autoLiftSection.setTag(null);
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
        if (1 == variableId) {
            setAutoLift((AutoCall) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAutoLift(@Nullable AutoCall AutoLift) {
        this.mAutoLift = AutoLift;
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
     * All bits are set at construction; invalidateAll narrows this to 0x2 and executeBindings
     * zeroes it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
