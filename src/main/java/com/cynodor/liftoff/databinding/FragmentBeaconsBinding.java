package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynodor.liftoff.R;

/**
 * Typed view references for fragment_beacons.
 */
public abstract class FragmentBeaconsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView beaconList;

  @NonNull
  public final WebView webView;

  protected FragmentBeaconsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView beaconList,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beaconList = beaconList;
    this.webView = webView;
  }

  @NonNull
  public static FragmentBeaconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentBeaconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBeaconsBinding>inflateInternal(inflater, R.layout.fragment_beacons, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentBeaconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentBeaconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBeaconsBinding>inflateInternal(inflater, R.layout.fragment_beacons, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentBeaconsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentBeaconsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentBeaconsBinding)bind(bindingComponent, view, R.layout.fragment_beacons);
  }
}
