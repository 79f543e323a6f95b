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
 * Typed view references for fragment_enter_first_name_enroll.
 */
public abstract class FragmentEnterFirstNameEnrollBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonEnterEmailCode;

  @NonNull
  public final Button buttonGotoEnterLastName;

  @NonNull
  public final EditText editTextFirstName;

  protected FragmentEnterFirstNameEnrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonEnterEmailCode,
      Button buttonGotoEnterLastName,
      EditText editTextFirstName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonEnterEmailCode = buttonEnterEmailCode;
    this.buttonGotoEnterLastName = buttonGotoEnterLastName;
    this.editTextFirstName = editTextFirstName;
  }

  @NonNull
  public static FragmentEnterFirstNameEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentEnterFirstNameEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentEnterFirstNameEnrollBinding>inflateInternal(inflater, R.layout.fragment_enter_first_name_enroll, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentEnterFirstNameEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentEnterFirstNameEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentEnterFirstNameEnrollBinding>inflateInternal(inflater, R.layout.fragment_enter_first_name_enroll, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentEnterFirstNameEnrollBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentEnterFirstNameEnrollBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentEnterFirstNameEnrollBinding)bind(bindingComponent, view, R.layout.fragment_enter_first_name_enroll);
  }
}
