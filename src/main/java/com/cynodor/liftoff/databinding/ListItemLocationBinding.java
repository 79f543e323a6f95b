/*
 * Holds the divider, section container and name TextView of the list_item_location layout together
 * with a nullable Building, and creates instances either by inflating the layout or by binding an
 * existing root view. Each creation path reaches a ViewDataBinding helper with
 * R.layout.list_item_location; the deprecated overloads take the binding component as a plain
 * Object, and the others fill it in with the default component.
 */
package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.Building;

public abstract class ListItemLocationBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so only View methods are available on the divider without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout locationSection;

  @NonNull
  public final TextView textViewLocationName;

  /**
   * Written by the subclass's setBuilding and returned by getBuilding; it is null until set.
   */
  @Bindable
  protected Building mBuilding;

  /**
   * The order divider, locationSection, textViewLocationName must match what the subclass passes,
   * since the library puts the views in slots in a different order.
   */
  protected ListItemLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ConstraintLayout locationSection, TextView textViewLocationName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.locationSection = locationSection;
    this.textViewLocationName = textViewLocationName;
  }

  public abstract void setBuilding(@Nullable Building building);

  @Nullable
  public Building getBuilding() {
    return mBuilding;
  }

  @NonNull
  public static ListItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters; the row is added to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ListItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The library inflates list_item_location and returns the binding registered for that layout.
    return ViewDataBinding.<ListItemLocationBinding>inflateInternal(inflater, R.layout.list_item_location, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the four-argument form with a null parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ListItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent means the returned root has no container layout parameters until it is added
    // somewhere.
    return ViewDataBinding.<ListItemLocationBinding>inflateInternal(inflater, R.layout.list_item_location, null, false, bindingComponent);
  }

  @NonNull
  public static ListItemLocationBinding bind(@NonNull View view) {
    // The view must be the root of an inflated list_item_location.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ListItemLocationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the library building a ListItemLocationBinding for this layout id.
    return (ListItemLocationBinding)bind(bindingComponent, view, R.layout.list_item_location);
  }
}
