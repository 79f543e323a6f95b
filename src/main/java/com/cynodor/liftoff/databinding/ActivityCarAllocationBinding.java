package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.cynodor.liftoff.R;

/**
 * Typed view references for activity_car_allocation.
 */
public abstract class ActivityCarAllocationBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView carAllocationFragment;

  protected ActivityCarAllocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView carAllocationFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carAllocationFragment = carAllocationFragment;
  }

  @NonNull
  public static ActivityCarAllocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ActivityCarAllocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityCarAllocationBinding>inflateInternal(inflater, R.layout.activity_car_allocation, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityCarAllocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ActivityCarAllocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityCarAllocationBinding>inflateInternal(inflater, R.layout.activity_car_allocation, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityCarAllocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ActivityCarAllocationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityCarAllocationBinding)bind(bindingComponent, view, R.layout.activity_car_allocation);
  }
}
