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
 * Typed view references for activity_auto_lift_add_edit.
 */
public abstract class ActivityAutoLiftAddEditBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  protected ActivityAutoLiftAddEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar activityIndicator,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityIndicator = activityIndicator;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityAutoLiftAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ActivityAutoLiftAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityAutoLiftAddEditBinding>inflateInternal(inflater, R.layout.activity_auto_lift_add_edit, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAutoLiftAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ActivityAutoLiftAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityAutoLiftAddEditBinding>inflateInternal(inflater, R.layout.activity_auto_lift_add_edit, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityAutoLiftAddEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ActivityAutoLiftAddEditBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityAutoLiftAddEditBinding)bind(bindingComponent, view, R.layout.activity_auto_lift_add_edit);
  }
}
