/*
 * Holds typed references to fragment_edit_profile: three LinearLayout sections and four TextViews
 * for phone, first name, last name and email values. The static inflate and bind methods are the
 * entry points. Each one without a component argument delegates to a deprecated overload that adds
 * the component and the layout id before calling ViewDataBinding. The protected constructor
 * receives the views in field-name order from the subclass that maps them.
 */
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

/**
 * Typed view references for fragment_edit_profile.
 */
public abstract class FragmentEditProfileBinding extends ViewDataBinding {
  /**
   * The three section fields are LinearLayout containers, distinct from the TextView value fields
   * below.
   */
  @NonNull
  public final LinearLayout editProfileEmailSection;

  @NonNull
  public final LinearLayout editProfileFirstNameSection;

  @NonNull
  public final LinearLayout editProfileLastNameSection;

  /**
   * The four value fields are TextViews; nothing in the binding writes to them, so their content
   * is set by whoever holds the binding.
   */
  @NonNull
  public final TextView textViewEmailValue;

  @NonNull
  public final TextView textViewFirstNameValue;

  @NonNull
  public final TextView textViewLastNameValue;

  @NonNull
  public final TextView textViewPhoneValue;

  /**
   * A subclass must pass the views in this exact order, which is alphabetical by field name rather
   * than layout order. The shown subclass passes 0 for _localFieldCount.
   */
  protected FragmentEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout editProfileEmailSection,
      LinearLayout editProfileFirstNameSection,
      LinearLayout editProfileLastNameSection,
      TextView textViewEmailValue,
      TextView textViewFirstNameValue,
      TextView textViewLastNameValue,
      TextView textViewPhoneValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editProfileEmailSection = editProfileEmailSection;
    this.editProfileFirstNameSection = editProfileFirstNameSection;
    this.editProfileLastNameSection = editProfileLastNameSection;
    this.textViewEmailValue = textViewEmailValue;
    this.textViewFirstNameValue = textViewFirstNameValue;
    this.textViewLastNameValue = textViewLastNameValue;
    this.textViewPhoneValue = textViewPhoneValue;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app has registered one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // If attachToRoot is false and root is non-null, root only supplies layout parameters and the
    // view is not added to it.
    return ViewDataBinding.<FragmentEditProfileBinding>inflateInternal(inflater, R.layout.fragment_edit_profile, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload takes no parent, and the call below always passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The returned root is detached and has no layout parameters from a parent, so the caller
    // decides where to attach it.
    return ViewDataBinding.<FragmentEditProfileBinding>inflateInternal(inflater, R.layout.fragment_edit_profile, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View view) {
    // This overload binds an already inflated view of this layout, without inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentEditProfileBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // ViewDataBinding uses the layout id to build the matching binding. The cast assumes the view
    // was inflated from fragment_edit_profile.
    return (FragmentEditProfileBinding)bind(bindingComponent, view, R.layout.fragment_edit_profile);
  }
}
