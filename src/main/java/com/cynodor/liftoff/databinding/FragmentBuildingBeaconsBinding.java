package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynodor.liftoff.R;

/**
 * Typed view references for fragment_building_beacons.
 */
public abstract class FragmentBuildingBeaconsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final RecyclerView buildingBeaconsList;

  protected FragmentBuildingBeaconsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar activityIndicator,
      RecyclerView buildingBeaconsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityIndicator = activityIndicator;
    this.buildingBeaconsList = buildingBeaconsList;
  }

  @NonNull
  public static FragmentBuildingBeaconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentBuildingBeaconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBuildingBeaconsBinding>inflateInternal(inflater, R.layout.fragment_building_beacons, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentBuildingBeaconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentBuildingBeaconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBuildingBeaconsBinding>inflateInternal(inflater, R.layout.fragment_building_beacons, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentBuildingBeaconsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentBuildingBeaconsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentBuildingBeaconsBinding)bind(bindingComponent, view, R.layout.fragment_building_beacons);
  }
}
