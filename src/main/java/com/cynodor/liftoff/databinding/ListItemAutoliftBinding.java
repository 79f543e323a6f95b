package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.AutoCall;

/**
 * Typed view references for list_item_autolift plus its autoLift variable.
 */
public abstract class ListItemAutoliftBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout autoLiftSection;

  @NonNull
  public final TextView textViewAutoLiftName;

  @Bindable
  protected AutoCall mAutoLift;

  protected ListItemAutoliftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout autoLiftSection,
      TextView textViewAutoLiftName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoLiftSection = autoLiftSection;
    this.textViewAutoLiftName = textViewAutoLiftName;
  }

  public abstract void setAutoLift(@Nullable AutoCall autoLift);

  @Nullable
  public AutoCall getAutoLift() {
    return mAutoLift;
  }

  @NonNull
  public static ListItemAutoliftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ListItemAutoliftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListItemAutoliftBinding>inflateInternal(inflater, R.layout.list_item_autolift, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemAutoliftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ListItemAutoliftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListItemAutoliftBinding>inflateInternal(inflater, R.layout.list_item_autolift, null, false, bindingComponent);
  }

  @NonNull
  public static ListItemAutoliftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ListItemAutoliftBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ListItemAutoliftBinding)bind(bindingComponent, view, R.layout.list_item_autolift);
  }
}
