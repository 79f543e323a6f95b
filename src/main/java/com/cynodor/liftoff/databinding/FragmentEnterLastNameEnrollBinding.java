package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;

/**
 * Typed view references for fragment_enter_last_name_enroll.
 */
public abstract class FragmentEnterLastNameEnrollBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonGotoEnterEmail;

  @NonNull
  public final EditText editTextLastName;

  protected FragmentEnterLastNameEnrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonGotoEnterEmail,
      EditText editTextLastName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGotoEnterEmail = buttonGotoEnterEmail;
    this.editTextLastName = editTextLastName;
  }

  @NonNull
  public static FragmentEnterLastNameEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentEnterLastNameEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentEnterLastNameEnrollBinding>inflateInternal(inflater, R.layout.fragment_enter_last_name_enroll, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentEnterLastNameEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentEnterLastNameEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentEnterLastNameEnrollBinding>inflateInternal(inflater, R.layout.fragment_enter_last_name_enroll, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentEnterLastNameEnrollBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentEnterLastNameEnrollBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentEnterLastNameEnrollBinding)bind(bindingComponent, view, R.layout.fragment_enter_last_name_enroll);
  }
}
