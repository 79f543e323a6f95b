/*
 * Holds the two TextViews and the container of list_item_quicklift_floor together with a nullable
 * QuickLiftFloorGroup, and provides the static inflate and bind paths for that layout. Each path
 * reaches a ViewDataBinding helper with R.layout.list_item_quicklift_floor, with the
 * non-deprecated overloads adding the default component. Subclasses implement setQuickLift and
 * write mQuickLift, which getQuickLift returns.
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
import com.cynodor.liftoff.models.QuickLiftFloorGroup;

public abstract class ListItemQuickliftFloorBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and marked non-null, like the other view fields.
   */
  @NonNull
  public final TextView dispatchFloor;

  @NonNull
  public final ConstraintLayout dispatchFloorContainer;

  @NonNull
  public final TextView dispatchFloorGroup;

  /**
   * Null until setQuickLift stores a group; getQuickLift returns it as is.
   */
  @Bindable
  protected QuickLiftFloorGroup mQuickLift;

  /**
   * dispatchFloor and dispatchFloorGroup are both TextViews, so passing them in the wrong order
   * compiles but swaps which text goes where.
   */
  protected ListItemQuickliftFloorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dispatchFloor, ConstraintLayout dispatchFloorContainer,
      TextView dispatchFloorGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dispatchFloor = dispatchFloor;
    this.dispatchFloorContainer = dispatchFloorContainer;
    this.dispatchFloorGroup = dispatchFloorGroup;
  }

  /**
   * Implementations decide whether storing a group also refreshes the views.
   */
  public abstract void setQuickLift(@Nullable QuickLiftFloorGroup quickLift);

  @Nullable
  public QuickLiftFloorGroup getQuickLift() {
    return mQuickLift;
  }

  @NonNull
  public static ListItemQuickliftFloorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the row is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  public static ListItemQuickliftFloorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The library inflates the layout and returns its registered binding; a null bindingComponent
    // is accepted.
    return ViewDataBinding.<ListItemQuickliftFloorBinding>inflateInternal(inflater, R.layout.list_item_quicklift_floor, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemQuickliftFloorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent; the overload below passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  public static ListItemQuickliftFloorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Without a parent the root has no container layout parameters until it is added to one.
    return ViewDataBinding.<ListItemQuickliftFloorBinding>inflateInternal(inflater, R.layout.list_item_quicklift_floor, null, false, bindingComponent);
  }

  @NonNull
  public static ListItemQuickliftFloorBinding bind(@NonNull View view) {
    // For a view already inflated from list_item_quicklift_floor; it must be that layout's root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @param bindingComponent The DataBindingComponent or null.
   * @deprecated Use {@link #bind(View view)}
   */
  @Deprecated
  public static ListItemQuickliftFloorBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the library building this binding type for the layout id.
    return (ListItemQuickliftFloorBinding)bind(bindingComponent, view, R.layout.list_item_quicklift_floor);
  }
}
