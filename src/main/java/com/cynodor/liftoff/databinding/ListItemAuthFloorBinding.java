package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.Floor;

/**
 * Typed view references for list_item_auth_floor plus its floor variable.
 */
public abstract class ListItemAuthFloorBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonRequestAccess;

  @NonNull
  public final TextView dispatchFloor;

  @NonNull
  public final FrameLayout dispatchFloorContainer;

  @Bindable
  protected Floor mFloor;

  protected ListItemAuthFloorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonRequestAccess,
      TextView dispatchFloor,
      FrameLayout dispatchFloorContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonRequestAccess = buttonRequestAccess;
    this.dispatchFloor = dispatchFloor;
    this.dispatchFloorContainer = dispatchFloorContainer;
  }

  public abstract void setFloor(@Nullable Floor floor);

  @Nullable
  public Floor getFloor() {
    return mFloor;
  }

  @NonNull
  public static ListItemAuthFloorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ListItemAuthFloorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListItemAuthFloorBinding>inflateInternal(inflater, R.layout.list_item_auth_floor, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemAuthFloorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ListItemAuthFloorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListItemAuthFloorBinding>inflateInternal(inflater, R.layout.list_item_auth_floor, null, false, bindingComponent);
  }

  @NonNull
  public static ListItemAuthFloorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ListItemAuthFloorBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ListItemAuthFloorBinding)bind(bindingComponent, view, R.layout.list_item_auth_floor);
  }
}
