/*
 * Holds typed references to the seven views of fragment_dispatch_building and offers static ways
 * to get an instance: inflating from a LayoutInflater, optionally into a parent, or binding a view
 * that is already inflated. Each overload without a component argument passes DataBindingUtil's
 * default component to its deprecated twin. The twin gives the layout id to ViewDataBinding, which
 * returns the concrete binding. A subclass fills the fields through the protected constructor.
 */
package com.cynodor.liftoff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynodor.liftoff.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Typed view references for fragment_dispatch_building.
 */
public abstract class FragmentDispatchBuildingBinding extends ViewDataBinding {
  /**
   * Every field is final and assigned once in the constructor, so the references stay fixed for
   * the life of the binding.
   */
  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final RecyclerView authorizedFloorList;

  @NonNull
  public final RecyclerView quickLiftFloorList;

  @NonNull
  public final TabLayout tabFloorGroups;

  @NonNull
  public final TextView textViewDispatchBuildingMessage;

  @NonNull
  public final TextView textViewDispatchBuildingQuickLifts;

  @NonNull
  public final TextView textViewDispatchBuildingYourFloors;

  /**
   * Parameters are in field-name order, and a subclass must cast each mapped view to the matching
   * position. _localFieldCount is the number of observable fields the subclass watches; the shown
   * subclass passes 0.
   */
  protected FragmentDispatchBuildingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar activityIndicator,
      RecyclerView authorizedFloorList,
      RecyclerView quickLiftFloorList,
      TabLayout tabFloorGroups,
      TextView textViewDispatchBuildingMessage,
      TextView textViewDispatchBuildingQuickLifts,
      TextView textViewDispatchBuildingYourFloors) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityIndicator = activityIndicator;
    this.authorizedFloorList = authorizedFloorList;
    this.quickLiftFloorList = quickLiftFloorList;
    this.tabFloorGroups = tabFloorGroups;
    this.textViewDispatchBuildingMessage = textViewDispatchBuildingMessage;
    this.textViewDispatchBuildingQuickLifts = textViewDispatchBuildingQuickLifts;
    this.textViewDispatchBuildingYourFloors = textViewDispatchBuildingYourFloors;
  }

  @NonNull
  public static FragmentDispatchBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app has set one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static FragmentDispatchBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates this layout and returns its binding. With attachToRoot true the new
    // view is added to root; otherwise root, when non-null, only supplies layout parameters.
    return ViewDataBinding.<FragmentDispatchBuildingBinding>inflateInternal(inflater, R.layout.fragment_dispatch_building, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentDispatchBuildingBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload takes no parent, so the result is always detached; see the call below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static FragmentDispatchBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing a null parent and false means the returned root view has no parent. The caller must
    // add it to a container, for example by returning it from a fragment's view creation.
    return ViewDataBinding.<FragmentDispatchBuildingBinding>inflateInternal(inflater, R.layout.fragment_dispatch_building, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentDispatchBuildingBinding bind(@NonNull View view) {
    // This overload binds a view that was inflated elsewhere, instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static FragmentDispatchBuildingBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells ViewDataBinding which binding to build for the view. The cast relies on
    // the view coming from fragment_dispatch_building.
    return (FragmentDispatchBuildingBinding)bind(bindingComponent, view, R.layout.fragment_dispatch_building);
  }
}
