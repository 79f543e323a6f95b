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
 * Typed view references for fragment_beacon_advertising.
 */
public abstract class FragmentBeaconAdvertisingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WebView webView;

  protected FragmentBeaconAdvertisingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.webView = webView;
  }

  @NonNull
  public static FragmentBeaconAdvertisingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentBeaconAdvertisingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBeaconAdvertisingBinding>inflateInternal(inflater, R.layout.fragment_beacon_advertising, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentBeaconAdvertisingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentBeaconAdvertisingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBeaconAdvertisingBinding>inflateInternal(inflater, R.layout.fragment_beacon_advertising, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentBeaconAdvertisingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentBeaconAdvertisingBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentBeaconAdvertisingBinding)bind(bindingComponent, view, R.layout.fragment_beacon_advertising);
  }
}
