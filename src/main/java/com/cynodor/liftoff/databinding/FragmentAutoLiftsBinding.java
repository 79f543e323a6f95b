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
 * Typed view references for fragment_auto_lifts.
 */
public abstract class FragmentAutoLiftsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final RecyclerView autoLiftList;

  protected FragmentAutoLiftsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar activityIndicator,
      RecyclerView autoLiftList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityIndicator = activityIndicator;
    this.autoLiftList = autoLiftList;
  }

  @NonNull
  public static FragmentAutoLiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentAutoLiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAutoLiftsBinding>inflateInternal(inflater, R.layout.fragment_auto_lifts, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAutoLiftsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentAutoLiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAutoLiftsBinding>inflateInternal(inflater, R.layout.fragment_auto_lifts, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentAutoLiftsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentAutoLiftsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentAutoLiftsBinding)bind(bindingComponent, view, R.layout.fragment_auto_lifts);
  }
}
