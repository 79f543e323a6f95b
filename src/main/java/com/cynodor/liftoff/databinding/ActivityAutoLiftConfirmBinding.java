package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;

/**
 * Typed view references for activity_auto_lift_confirm.
 */
public abstract class ActivityAutoLiftConfirmBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonDispatch;

  @NonNull
  public final ImageView imageViewShakePhone;

  @NonNull
  public final TextView textViewAutoLiftConfirmMessage;

  protected ActivityAutoLiftConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonDispatch,
      ImageView imageViewShakePhone,
      TextView textViewAutoLiftConfirmMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDispatch = buttonDispatch;
    this.imageViewShakePhone = imageViewShakePhone;
    this.textViewAutoLiftConfirmMessage = textViewAutoLiftConfirmMessage;
  }

  @NonNull
  public static ActivityAutoLiftConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ActivityAutoLiftConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityAutoLiftConfirmBinding>inflateInternal(inflater, R.layout.activity_auto_lift_confirm, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAutoLiftConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ActivityAutoLiftConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityAutoLiftConfirmBinding>inflateInternal(inflater, R.layout.activity_auto_lift_confirm, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityAutoLiftConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ActivityAutoLiftConfirmBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityAutoLiftConfirmBinding)bind(bindingComponent, view, R.layout.activity_auto_lift_confirm);
  }
}
