/*
 * Base type for the beacon row binding: it holds eight TextView references and the Beacon
 * variable, while a subclass supplies setBeacon and the rebinding logic. Each static inflate or
 * bind overload without a component argument fetches DataBindingUtil.getDefaultComponent. It then
 * forwards to the deprecated overload that takes the component as Object. That overload inflates
 * or binds R.layout.list_item_beacon through ViewDataBinding and returns the result typed as this
 * class.
 */
package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.Beacon;

/**
 * Typed view references for list_item_beacon plus its beacon variable.
 */
public abstract class ListItemBeaconBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewBatteryValue;

  @NonNull
  public final TextView textViewCAccuracyValue;

  @NonNull
  public final TextView textViewHMACValue;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewMajorMinorValue;

  @NonNull
  public final TextView textViewRAccuracyValue;

  @NonNull
  public final TextView textViewRSSIProximityValue;

  @NonNull
  public final TextView textViewUuid;

  @Bindable
  protected Beacon mBeacon;

  /**
   * Parameters arrive in alphabetical order of field name, not layout order. A subclass must pass
   * views in exactly this order, since each is assigned to the field in the same position.
   */
  protected ListItemBeaconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewBatteryValue,
      TextView textViewCAccuracyValue,
      TextView textViewHMACValue,
      TextView textViewLocation,
      TextView textViewMajorMinorValue,
      TextView textViewRAccuracyValue,
      TextView textViewRSSIProximityValue,
      TextView textViewUuid) {
    // _localFieldCount is passed on unchanged; the implementation class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewBatteryValue = textViewBatteryValue;
    this.textViewCAccuracyValue = textViewCAccuracyValue;
    this.textViewHMACValue = textViewHMACValue;
    this.textViewLocation = textViewLocation;
    this.textViewMajorMinorValue = textViewMajorMinorValue;
    this.textViewRAccuracyValue = textViewRAccuracyValue;
    this.textViewRSSIProximityValue = textViewRSSIProximityValue;
    this.textViewUuid = textViewUuid;
  }

  /**
   * Implemented by the subclass; getBeacon returns whatever it last stored in mBeacon.
   */
  public abstract void setBeacon(@Nullable Beacon beacon);

  @Nullable
  public Beacon getBeacon() {
    return mBeacon;
  }

  /**
   * attachToRoot decides whether the inflated row is added to root; root may be null.
   */
  @NonNull
  public static ListItemBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ListItemBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListItemBeaconBinding>inflateInternal(inflater, R.layout.list_item_beacon, root, attachToRoot, bindingComponent);
  }

  /**
   * With no parent, the row's root gets no layout parameters from a container.
   */
  @NonNull
  public static ListItemBeaconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ListItemBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListItemBeaconBinding>inflateInternal(inflater, R.layout.list_item_beacon, null, false, bindingComponent);
  }

  /**
   * Wraps an already inflated list_item_beacon view instead of inflating a new one.
   */
  @NonNull
  public static ListItemBeaconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ListItemBeaconBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the binding found for this layout id is a ListItemBeaconBinding.
    return (ListItemBeaconBinding)bind(bindingComponent, view, R.layout.list_item_beacon);
  }
}
