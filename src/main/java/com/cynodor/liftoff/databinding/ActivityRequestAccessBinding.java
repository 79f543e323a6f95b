package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;

/**
 * Typed view references for activity_request_access.
 */
public abstract class ActivityRequestAccessBinding extends ViewDataBinding {
  @NonNull
  public final View requestAccessFragment;

  protected ActivityRequestAccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View requestAccessFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.requestAccessFragment = requestAccessFragment;
  }

  @NonNull
  public static ActivityRequestAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ActivityRequestAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityRequestAccessBinding>inflateInternal(inflater, R.layout.activity_request_access, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityRequestAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ActivityRequestAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityRequestAccessBinding>inflateInternal(inflater, R.layout.activity_request_access, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityRequestAccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ActivityRequestAccessBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityRequestAccessBinding)bind(bindingComponent, view, R.layout.activity_request_access);
  }
}
