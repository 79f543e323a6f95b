package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.BeaconDetail;

/**
 * Typed view references for list_item_beacon_detail plus its beacon variable.
 */
public abstract class ListItemBeaconDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout beaconDetailSection;

  @NonNull
  public final TextView textViewBeaconDetailName;

  @Bindable
  protected BeaconDetail mBeacon;

  protected ListItemBeaconDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout beaconDetailSection,
      TextView textViewBeaconDetailName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beaconDetailSection = beaconDetailSection;
    this.textViewBeaconDetailName = textViewBeaconDetailName;
  }

  public abstract void setBeacon(@Nullable BeaconDetail beacon);

  @Nullable
  public BeaconDetail getBeacon() {
    return mBeacon;
  }

  @NonNull
  public static ListItemBeaconDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ListItemBeaconDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListItemBeaconDetailBinding>inflateInternal(inflater, R.layout.list_item_beacon_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemBeaconDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ListItemBeaconDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListItemBeaconDetailBinding>inflateInternal(inflater, R.layout.list_item_beacon_detail, null, false, bindingComponent);
  }

  @NonNull
  public static ListItemBeaconDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ListItemBeaconDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ListItemBeaconDetailBinding)bind(bindingComponent, view, R.layout.list_item_beacon_detail);
  }
}
