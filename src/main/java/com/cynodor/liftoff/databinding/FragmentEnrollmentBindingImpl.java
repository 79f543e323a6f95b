/*
 * Connects the inflated fragment_enrollment view tree to the typed fields of its parent class. The
 * public constructor has mapBindings collect the root and three id-marked views into a four-slot
 * array. The private constructor then casts those slots into the parent's fields. After that,
 * invalidateAll, hasPendingBindings and executeBindings share one dirty-flag word, guarded by this
 * object's lock. Construction ends by marking the binding dirty and requesting the first rebind.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;

/**
 * Implementation for fragment_enrollment. No view reads a variable, so executeBindings only
 * clears the dirty flags.
 */
public class FragmentEnrollmentBindingImpl extends FragmentEnrollmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
     * these ids take slots 1 to 3.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutBottomTappable, 1);
        sViewsWithIds.put(R.id.editTextPhone, 2);
        sViewsWithIds.put(R.id.textViewEnterPhoneLabel, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentEnrollmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the array: one slot for the root plus one for each of the three ids
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentEnrollmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observed local fields. The casts reorder the slots to match the parent's
        // parameter order; for example, slot 2 becomes the phone edit text, which is the parent's
        // first view argument.
        super(bindingComponent, root, 0
            , (com.lamudi.phonefield.PhoneEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root, once the root has been
        // captured.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs after the field initializer has set all bits, so it narrows the flags to 0x1 and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. Only executeBindings returns the word to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variable id is accepted, so every call returns false.
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields (the count passed above is 0), so a change never triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, so work is pending from the moment the field is initialized.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
