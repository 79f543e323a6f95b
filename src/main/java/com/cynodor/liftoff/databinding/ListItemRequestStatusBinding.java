/*
 * Holds typed references to the views of list_item_request_status, two ConstraintLayouts, an
 * ImageView and two TextViews, together with a nullable RequestStatus, and offers static inflate
 * and bind factories for that layout. Every factory ends in a ViewDataBinding helper with
 * R.layout.list_item_request_status, so the library decides which concrete subclass comes back.
 * The non-deprecated overloads only add DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated ones. Subclasses implement setRequestStatus and write mRequestStatus, which
 * getRequestStatus returns.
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
import com.cynodor.liftoff.models.RequestStatus;

public abstract class ListItemRequestStatusBinding extends ViewDataBinding {
  /**
   * The view fields are final, set once by the constructor and marked non-null for callers.
   */
  @NonNull
  public final ConstraintLayout buildingSection;

  @NonNull
  public final ImageView imageViewBuilding;

  @NonNull
  public final ConstraintLayout requestStatusContainer;

  @NonNull
  public final TextView textViewBuildingName;

  @NonNull
  public final TextView textViewRequestStatus;

  /**
   * Stays null until a subclass stores a value through setRequestStatus.
   */
  @Bindable
  protected RequestStatus mRequestStatus;

  /**
   * The arguments are stored in the order given; the two ConstraintLayouts and the two TextViews
   * share types, so a subclass that swaps them would still compile but wire the wrong views.
   */
  protected ListItemRequestStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout buildingSection, ImageView imageViewBuilding,
      ConstraintLayout requestStatusContainer, TextView textViewBuildingName,
      TextView textViewRequestStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buildingSection = buildingSection;
    this.imageViewBuilding = imageViewBuilding;
    this.requestStatusContainer = requestStatusContainer;
    this.textViewBuildingName = textViewBuildingName;
    this.textViewRequestStatus = textViewRequestStatus;
  }

  /**
   * Subclasses decide whether storing a status also marks the binding dirty and refreshes the
   * views.
   */
  public abstract void setRequestStatus(@Nullable RequestStatus requestStatus);

  @Nullable
  public RequestStatus getRequestStatus() {
    return mRequestStatus;
  }

  @NonNull
  public static ListItemRequestStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root provides layout parameters; the inflated row is added to it only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ListItemRequestStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The library inflates list_item_request_status and constructs the binding registered for it,
    // passing bindingComponent on even when it is null.
    return ViewDataBinding.<ListItemRequestStatusBinding>inflateInternal(inflater, R.layout.list_item_request_status, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemRequestStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ListItemRequestStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the returned root gets no container layout parameters until it is added to
    // one.
    return ViewDataBinding.<ListItemRequestStatusBinding>inflateInternal(inflater, R.layout.list_item_request_status, null, false, bindingComponent);
  }

  @NonNull
  public static ListItemRequestStatusBinding bind(@NonNull View view) {
    // For a view inflated elsewhere; the view must be the root of list_item_request_status.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ListItemRequestStatusBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The library picks the binding from the layout id; the downcast relies on that binding being
    // a ListItemRequestStatusBinding.
    return (ListItemRequestStatusBinding)bind(bindingComponent, view, R.layout.list_item_request_status);
  }
}
