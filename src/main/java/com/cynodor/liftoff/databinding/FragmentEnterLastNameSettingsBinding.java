package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;

/**
 * Typed view references for fragment_enter_last_name_settings.
 */
public abstract class FragmentEnterLastNameSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final EditText editTextLastName;

  protected FragmentEnterLastNameSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar activityIndicator,
      EditText editTextLastName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityIndicator = activityIndicator;
    this.editTextLastName = editTextLastName;
  }

  @NonNull
  public static FragmentEnterLastNameSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentEnterLastNameSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentEnterLastNameSettingsBinding>inflateInternal(inflater, R.layout.fragment_enter_last_name_settings, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentEnterLastNameSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentEnterLastNameSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentEnterLastNameSettingsBinding>inflateInternal(inflater, R.layout.fragment_enter_last_name_settings, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentEnterLastNameSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentEnterLastNameSettingsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentEnterLastNameSettingsBinding)bind(bindingComponent, view, R.layout.fragment_enter_last_name_settings);
  }
}
