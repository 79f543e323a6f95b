/*
 * Holds non-null typed references to the twenty-five id-bearing views of the fragment_settings
 * layout and offers static ways to obtain them. The inflate overloads differ only in whether a
 * parent and attach flag are given. Each one passes the default DataBindingComponent when none is
 * supplied and ends in ViewDataBinding.inflateInternal with R.layout.fragment_settings. bind wraps
 * a view that already exists. A subclass supplies the views through the protected constructor,
 * which stores them after handing the component, root and local field count to ViewDataBinding.
 */
package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;

/**
 * Typed view references for fragment_settings.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout appNotificationsContainer;

  @NonNull
  public final LinearLayout locationAlwaysContainer;

  @NonNull
  public final LinearLayout settingsAdminSection;

  /**
   * Typed as TextView although named like the LinearLayout sections, so code must treat it as a
   * single text view, not a container of rows.
   */
  @NonNull
  public final TextView settingsDeleteAccountSection;

  @NonNull
  public final LinearLayout settingsLegalSection;

  @NonNull
  public final LinearLayout settingsProfileContainer;

  @NonNull
  public final TextView settingsSignOutSection;

  /**
   * These three switches are AppCompat SwitchCompat views rather than the platform Switch, so
   * callers work with that class's checked-state API.
   */
  @NonNull
  public final SwitchCompat switchAppNotifications;

  @NonNull
  public final SwitchCompat switchLocationAlways;

  @NonNull
  public final SwitchCompat switchQuickLiftNotification;

  @NonNull
  public final TextView textViewAccessRequests;

  @NonNull
  public final TextView textViewBeacon;

  @NonNull
  public final TextView textViewBeaconProgramming;

  @NonNull
  public final TextView textViewBeacons;

  @NonNull
  public final TextView textViewEmailCode;

  @NonNull
  public final TextView textViewEmailValue;

  @NonNull
  public final TextView textViewLicenses;

  @NonNull
  public final TextView textViewMyBuildings;

  @NonNull
  public final TextView textViewNameValue;

  @NonNull
  public final TextView textViewPhoneValue;

  @NonNull
  public final TextView textViewPrivacy;

  @NonNull
  public final TextView textViewReaderProgramming;

  @NonNull
  public final TextView textViewTerms;

  @NonNull
  public final TextView textViewUpdatePIN;

  @NonNull
  public final TextView textViewVersion;

  /**
   * Parameters come in the same name-sorted order as the fields, which is not the order of the
   * views in the layout; a subclass must pass each view in exactly this order, because swapping
   * two TextViews still compiles and silently puts the wrong view in a field.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout appNotificationsContainer,
      LinearLayout locationAlwaysContainer,
      LinearLayout settingsAdminSection,
      TextView settingsDeleteAccountSection,
      LinearLayout settingsLegalSection,
      LinearLayout settingsProfileContainer,
      TextView settingsSignOutSection,
      SwitchCompat switchAppNotifications,
      SwitchCompat switchLocationAlways,
      SwitchCompat switchQuickLiftNotification,
      TextView textViewAccessRequests,
      TextView textViewBeacon,
      TextView textViewBeaconProgramming,
      TextView textViewBeacons,
      TextView textViewEmailCode,
      TextView textViewEmailValue,
      TextView textViewLicenses,
      TextView textViewMyBuildings,
      TextView textViewNameValue,
      TextView textViewPhoneValue,
      TextView textViewPrivacy,
      TextView textViewReaderProgramming,
      TextView textViewTerms,
      TextView textViewUpdatePIN,
      TextView textViewVersion) {
    // The superclass is initialised first, so these fields are still null while the
    // ViewDataBinding constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.appNotificationsContainer = appNotificationsContainer;
    this.locationAlwaysContainer = locationAlwaysContainer;
    this.settingsAdminSection = settingsAdminSection;
    this.settingsDeleteAccountSection = settingsDeleteAccountSection;
    this.settingsLegalSection = settingsLegalSection;
    this.settingsProfileContainer = settingsProfileContainer;
    this.settingsSignOutSection = settingsSignOutSection;
    this.switchAppNotifications = switchAppNotifications;
    this.switchLocationAlways = switchLocationAlways;
    this.switchQuickLiftNotification = switchQuickLiftNotification;
    this.textViewAccessRequests = textViewAccessRequests;
    this.textViewBeacon = textViewBeacon;
    this.textViewBeaconProgramming = textViewBeaconProgramming;
    this.textViewBeacons = textViewBeacons;
    this.textViewEmailCode = textViewEmailCode;
    this.textViewEmailValue = textViewEmailValue;
    this.textViewLicenses = textViewLicenses;
    this.textViewMyBuildings = textViewMyBuildings;
    this.textViewNameValue = textViewNameValue;
    this.textViewPhoneValue = textViewPhoneValue;
    this.textViewPrivacy = textViewPrivacy;
    this.textViewReaderProgramming = textViewReaderProgramming;
    this.textViewTerms = textViewTerms;
    this.textViewUpdatePIN = textViewUpdatePIN;
    this.textViewVersion = textViewVersion;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component lets one set through DataBindingUtil take effect without
    // callers naming it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters and the caller adds the view later.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with false attach means the root view gets no layout parameters from a
    // container.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_settings, this wraps it instead of inflating a new
    // tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the runtime returns a binding for R.layout.fragment_settings, so the view
    // passed must come from that layout.
    return (FragmentSettingsBinding)bind(bindingComponent, view, R.layout.fragment_settings);
  }
}
