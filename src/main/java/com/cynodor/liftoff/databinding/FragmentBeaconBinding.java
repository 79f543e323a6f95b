package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynodor.liftoff.R;

/**
 * Typed view references for fragment_beacon.
 */
public abstract class FragmentBeaconBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView beaconList;

  protected FragmentBeaconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView beaconList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beaconList = beaconList;
  }

  @NonNull
  public static FragmentBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBeaconBinding>inflateInternal(inflater, R.layout.fragment_beacon, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentBeaconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBeaconBinding>inflateInternal(inflater, R.layout.fragment_beacon, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentBeaconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentBeaconBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentBeaconBinding)bind(bindingComponent, view, R.layout.fragment_beacon);
  }
}
