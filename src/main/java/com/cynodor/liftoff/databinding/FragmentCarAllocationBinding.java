package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;

/**
 * Typed view references for fragment_car_allocation.
 */
public abstract class FragmentCarAllocationBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonAddAsAutoLift;

  @NonNull
  public final TextView textViewCarAllocationCar;

  @NonNull
  public final TextView textViewCarAllocationFloor;

  protected FragmentCarAllocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonAddAsAutoLift,
      TextView textViewCarAllocationCar,
      TextView textViewCarAllocationFloor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAddAsAutoLift = buttonAddAsAutoLift;
    this.textViewCarAllocationCar = textViewCarAllocationCar;
    this.textViewCarAllocationFloor = textViewCarAllocationFloor;
  }

  @NonNull
  public static FragmentCarAllocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentCarAllocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentCarAllocationBinding>inflateInternal(inflater, R.layout.fragment_car_allocation, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentCarAllocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentCarAllocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentCarAllocationBinding>inflateInternal(inflater, R.layout.fragment_car_allocation, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentCarAllocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentCarAllocationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentCarAllocationBinding)bind(bindingComponent, view, R.layout.fragment_car_allocation);
  }
}
