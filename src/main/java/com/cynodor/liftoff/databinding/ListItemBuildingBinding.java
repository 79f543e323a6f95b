/*
 * Holds typed references to the views of the list_item_building layout and a nullable Building,
 * and offers static factories that either inflate that layout or attach to a view that is already
 * inflated. Each factory ends in a ViewDataBinding helper called with R.layout.list_item_building,
 * and the library chooses the concrete subclass for that layout. The non-deprecated overloads only
 * add DataBindingUtil.getDefaultComponent() and delegate to their deprecated twins. Subclasses
 * supply setBuilding, and getBuilding reads the same protected field they write.
 */
package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.R;
import com.cynodor.liftoff.models.Building;

public abstract class ListItemBuildingBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so it can be used as soon as inflate
   * or bind returns.
   */
  @NonNull
  public final ConstraintLayout allBuildingContainer;

  @NonNull
  public final ConstraintLayout buildingSection;

  @NonNull
  public final ImageView imageViewBuilding;

  @NonNull
  public final TextView textViewBuildingAddress1;

  @NonNull
  public final TextView textViewBuildingAddress2;

  @NonNull
  public final TextView textViewBuildingName;

  /**
   * Starts as null, so getBuilding returns null until a subclass stores a value through
   * setBuilding.
   */
  @Bindable
  protected Building mBuilding;

  /**
   * Subclasses must pass the views in this exact parameter order: the two ConstraintLayouts share
   * a type, as do the three TextViews, so a swapped argument would compile but wire the wrong
   * view.
   */
  protected ListItemBuildingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout allBuildingContainer, ConstraintLayout buildingSection,
      ImageView imageViewBuilding, TextView textViewBuildingAddress1,
      TextView textViewBuildingAddress2, TextView textViewBuildingName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allBuildingContainer = allBuildingContainer;
    this.buildingSection = buildingSection;
    this.imageViewBuilding = imageViewBuilding;
    this.textViewBuildingAddress1 = textViewBuildingAddress1;
    this.textViewBuildingAddress2 = textViewBuildingAddress2;
    this.textViewBuildingName = textViewBuildingName;
  }

  public abstract void setBuilding(@Nullable Building building);

  @Nullable
  public Building getBuilding() {
    return mBuilding;
  }

  @NonNull
  public static ListItemBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the row is not added to
    // it, which lets a list container add the row itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ListItemBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Passes the layout id to the library, which inflates it and builds the binding registered for
    // it; a null bindingComponent is passed on unchanged.
    return ViewDataBinding.<ListItemBuildingBinding>inflateInternal(inflater, R.layout.list_item_building, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemBuildingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the overload below passes null and false, so the returned root is
    // not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ListItemBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListItemBuildingBinding>inflateInternal(inflater, R.layout.list_item_building, null, false, bindingComponent);
  }

  @NonNull
  public static ListItemBuildingBinding bind(@NonNull View view) {
    // For a view inflated by other means; it must be the root of a list_item_building inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ListItemBuildingBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the library which binding to build for this view; the downcast relies on
    // that binding being a ListItemBuildingBinding.
    return (ListItemBuildingBinding)bind(bindingComponent, view, R.layout.list_item_building);
  }
}
