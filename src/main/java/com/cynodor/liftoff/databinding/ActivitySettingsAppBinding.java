package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;

/**
 * Typed view references for activity_settings_app.
 */
public abstract class ActivitySettingsAppBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat switchTestEnv;

  @NonNull
  public final TextView textViewServiceVersion;

  protected ActivitySettingsAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat switchTestEnv,
      TextView textViewServiceVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchTestEnv = switchTestEnv;
    this.textViewServiceVersion = textViewServiceVersion;
  }

  @NonNull
  public static ActivitySettingsAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ActivitySettingsAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivitySettingsAppBinding>inflateInternal(inflater, R.layout.activity_settings_app, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySettingsAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ActivitySettingsAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivitySettingsAppBinding>inflateInternal(inflater, R.layout.activity_settings_app, null, false, bindingComponent);
  }

  @NonNull
  public static ActivitySettingsAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ActivitySettingsAppBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivitySettingsAppBinding)bind(bindingComponent, view, R.layout.activity_settings_app);
  }
}
