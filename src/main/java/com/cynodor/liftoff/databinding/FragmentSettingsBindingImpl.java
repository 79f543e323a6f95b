/*
 * Builds the settings screen's binding by mapping twenty-six views, the ScrollView root plus
 * twenty-five id-bearing views, into an array and passing them, cast to their types, to
 * FragmentSettingsBinding. The dirty-flag methods follow the data binding runtime's rebind cycle.
 * With no variables or observed fields, executeBindings only clears the flag.
 */
package com.cynodor.liftoff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;

/**
 * Implementation for fragment_settings. No view reads a variable, so executeBindings only
 * clears the dirty flags.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 25 are assigned here; slot 0 is kept for the root, which is why the array
        // built in the constructor has 26 entries.
        sViewsWithIds.put(R.id.settingsProfileContainer, 1);
        sViewsWithIds.put(R.id.textViewNameValue, 2);
        sViewsWithIds.put(R.id.textViewPhoneValue, 3);
        sViewsWithIds.put(R.id.textViewEmailValue, 4);
        sViewsWithIds.put(R.id.textViewUpdatePIN, 5);
        sViewsWithIds.put(R.id.textViewEmailCode, 6);
        sViewsWithIds.put(R.id.locationAlwaysContainer, 7);
        sViewsWithIds.put(R.id.switchLocationAlways, 8);
        sViewsWithIds.put(R.id.appNotificationsContainer, 9);
        sViewsWithIds.put(R.id.switchAppNotifications, 10);
        sViewsWithIds.put(R.id.switchQuickLiftNotification, 11);
        sViewsWithIds.put(R.id.textViewMyBuildings, 12);
        sViewsWithIds.put(R.id.textViewAccessRequests, 13);
        sViewsWithIds.put(R.id.settingsAdminSection, 14);
        sViewsWithIds.put(R.id.textViewBeacons, 15);
        sViewsWithIds.put(R.id.textViewBeacon, 16);
        sViewsWithIds.put(R.id.textViewBeaconProgramming, 17);
        sViewsWithIds.put(R.id.textViewReaderProgramming, 18);
        sViewsWithIds.put(R.id.settingsLegalSection, 19);
        sViewsWithIds.put(R.id.textViewTerms, 20);
        sViewsWithIds.put(R.id.textViewPrivacy, 21);
        sViewsWithIds.put(R.id.textViewLicenses, 22);
        sViewsWithIds.put(R.id.settingsSignOutSection, 23);
        sViewsWithIds.put(R.id.settingsDeleteAccountSection, 24);
        sViewsWithIds.put(R.id.textViewVersion, 25);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 must equal the highest slot (25) plus one; adding a view id means adding a table
        // entry and raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's name-sorted parameter order, not slot order: the
        // first, appNotificationsContainer, is slot 9, and the second, locationAlwaysContainer, is
        // slot 7. Each index must match sViewsWithIds and each cast the view's class, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[25]
            );
        // The root is a ScrollView in this layout; if the layout's root type changes, this cast
        // fails.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, replacing the all-ones start value of
        // mDirtyFlags with the single bit 0x1.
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
        // Reads under the same lock that invalidateAll and executeBindings take, so it sees the
        // flag as last written by either.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids are accepted here: every call returns false, telling the caller the
        // value was not stored.
        boolean variableSet = true;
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
     * Field initialisers run after super returns and before the constructor body, so this all-ones
     * value is replaced by invalidateAll's 0x1 before construction ends.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
