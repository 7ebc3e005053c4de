/*
 * Declares the typed binding for the result-tracking results layout, exposing the add button and
 * the results list and holding a bindable view model typed as ResultTrackingDetailViewModel.
 * Callers get an instance from an inflate overload or from bind. Overloads without a component
 * fetch DataBindingUtil's default one and forward, ending in inflateInternal or the superclass
 * bind with this layout's id. The concrete subclass implements setViewModel and passes the model's
 * result to the list.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taldarel.ptd.R;

import taldarel.application.tracking.resultsTracking.detail.ResultTrackingDetailViewModel;

public abstract class FragmentResultTrackingResultsBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton resultTrackingAddBtn;

  @NonNull
  public final RecyclerView resultTrackingList;

  @Bindable
  protected ResultTrackingDetailViewModel mViewModel;

  protected FragmentResultTrackingResultsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton resultTrackingAddBtn,
      RecyclerView resultTrackingList) {
    // _localFieldCount sizes the superclass's set of observed fields; the subclass passes 1, for
    // the result LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.resultTrackingAddBtn = resultTrackingAddBtn;
    this.resultTrackingList = resultTrackingList;
  }

  public abstract void setViewModel(@Nullable ResultTrackingDetailViewModel viewModel);

  @Nullable
  public ResultTrackingDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentResultTrackingResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentResultTrackingResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResultTrackingResultsBinding>inflateInternal(inflater, R.layout.fragment_result_tracking_results, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResultTrackingResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the caller must add the returned root view itself, and
    // the root's XML layout params are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentResultTrackingResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentResultTrackingResultsBinding>inflateInternal(inflater, R.layout.fragment_result_tracking_results, null, false, component);
  }

  public static FragmentResultTrackingResultsBinding bind(@NonNull View view) {
    // The default component may be null; the view must come from this layout for the cast in the
    // next overload to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentResultTrackingResultsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding class the superclass bind produces.
    return (FragmentResultTrackingResultsBinding)bind(component, view, R.layout.fragment_result_tracking_results);
  }
}
