/*
 * Declares the typed binding for the results-tracking list layout, exposing the loading overlay
 * and the list view as final fields and keeping the bindable view model that a subclass's
 * setViewModel fills. Instances come from inflate or bind. Each overload without a component
 * supplies DataBindingUtil's default one and forwards, and the final call passes this layout's id
 * to inflateInternal or to the superclass bind.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.ptd.R;

import taldarel.application.tracking.resultsTracking.list.ResultsTrackingListViewModel;
import taldarel.shared.ui.LoadingOverlay;

public abstract class FragmentResultsTrackingListBinding extends ViewDataBinding {
  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final RecyclerView resultsTrackingListView;

  /**
   * Returned as is by getViewModel, and null until a view model is set.
   */
  @Bindable
  protected ResultsTrackingListViewModel mViewModel;

  protected FragmentResultsTrackingListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LoadingOverlay loadingOverlay, RecyclerView resultsTrackingListView) {
    // _localFieldCount is the number of observable fields the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingOverlay = loadingOverlay;
    this.resultsTrackingListView = resultsTrackingListView;
  }

  public abstract void setViewModel(@Nullable ResultsTrackingListViewModel viewModel);

  @Nullable
  public ResultsTrackingListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentResultsTrackingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentResultsTrackingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResultsTrackingListBinding>inflateInternal(inflater, R.layout.fragment_results_tracking_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResultsTrackingListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied and the caller must
    // attach the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentResultsTrackingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentResultsTrackingListBinding>inflateInternal(inflater, R.layout.fragment_results_tracking_list, null, false, component);
  }

  public static FragmentResultsTrackingListBinding bind(@NonNull View view) {
    // getDefaultComponent may return null when no default component was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentResultsTrackingListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout, whose id picks the binding class.
    return (FragmentResultsTrackingListBinding)bind(component, view, R.layout.fragment_results_tracking_list);
  }
}
