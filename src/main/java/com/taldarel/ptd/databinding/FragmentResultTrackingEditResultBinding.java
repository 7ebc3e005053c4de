/*
 * Declares the typed binding for the edit-result layout, exposing the toolbar and recycler view as
 * final fields and keeping the bindable view model that a subclass's setViewModel fills. Each
 * inflate overload without a component adds DataBindingUtil's default component and delegates to
 * the overload that takes one. That overload calls inflateInternal with this layout's id, and bind
 * does the same for an already inflated view.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.ptd.R;

import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingEditResultViewModel;

public abstract class FragmentResultTrackingEditResultBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Read by getViewModel and written by the subclass's setViewModel.
   */
  @Bindable
  protected ResultTrackingEditResultViewModel mViewModel;

  protected FragmentResultTrackingEditResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, Toolbar toolbar) {
    // _localFieldCount sets how many observable fields the subclass may register; the edit-result
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable ResultTrackingEditResultViewModel viewModel);

  @Nullable
  public ResultTrackingEditResultViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentResultTrackingEditResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentResultTrackingEditResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResultTrackingEditResultBinding>inflateInternal(inflater, R.layout.fragment_result_tracking_edit_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResultTrackingEditResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout params are not applied and the view is left
    // unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentResultTrackingEditResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentResultTrackingEditResultBinding>inflateInternal(inflater, R.layout.fragment_result_tracking_edit_result, null, false, component);
  }

  public static FragmentResultTrackingEditResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentResultTrackingEditResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view was inflated from this layout, whose id selects the binding
    // class.
    return (FragmentResultTrackingEditResultBinding)bind(component, view, R.layout.fragment_result_tracking_edit_result);
  }
}
