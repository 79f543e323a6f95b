package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.lamudi.phonefield.PhoneEditText;

/**
 * Typed view references for fragment_enrollment.
 */
public abstract class FragmentEnrollmentBinding extends ViewDataBinding {
  @NonNull
  public final PhoneEditText editTextPhone;

  @NonNull
  public final LinearLayout layoutBottomTappable;

  @NonNull
  public final TextView textViewEnterPhoneLabel;

  protected FragmentEnrollmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PhoneEditText editTextPhone,
      LinearLayout layoutBottomTappable,
      TextView textViewEnterPhoneLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextPhone = editTextPhone;
    this.layoutBottomTappable = layoutBottomTappable;
    this.textViewEnterPhoneLabel = textViewEnterPhoneLabel;
  }

  @NonNull
  public static FragmentEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentEnrollmentBinding>inflateInternal(inflater, R.layout.fragment_enrollment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentEnrollmentBinding>inflateInternal(inflater, R.layout.fragment_enrollment, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentEnrollmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentEnrollmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentEnrollmentBinding)bind(bindingComponent, view, R.layout.fragment_enrollment);
  }
}
