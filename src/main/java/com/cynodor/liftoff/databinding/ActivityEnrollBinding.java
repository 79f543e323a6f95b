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
 * Typed view references for activity_enroll.
 */
public abstract class ActivityEnrollBinding extends ViewDataBinding {
  @NonNull
  public final View enrollNavHostFragment;

  protected ActivityEnrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View enrollNavHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enrollNavHostFragment = enrollNavHostFragment;
  }

  @NonNull
  public static ActivityEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ActivityEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityEnrollBinding>inflateInternal(inflater, R.layout.activity_enroll, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ActivityEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityEnrollBinding>inflateInternal(inflater, R.layout.activity_enroll, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityEnrollBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ActivityEnrollBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityEnrollBinding)bind(bindingComponent, view, R.layout.activity_enroll);
  }
}
