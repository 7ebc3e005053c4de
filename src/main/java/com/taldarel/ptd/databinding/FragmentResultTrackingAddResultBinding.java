/*
 * Abstract binding type for the add-result screen of result tracking. It exposes the app bar,
 * toolbar, RecyclerView and saving overlay, plus the @Bindable ResultTrackingAddResultViewModel.
 * All static inflate and bind factories resolve to fragment_result_tracking_add_result, and the
 * overloads without a component use DataBindingUtil.getDefaultComponent(). The concrete subclass
 * supplies setViewModel and the view updates.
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

import com.google.android.material.appbar.AppBarLayout;
import com.taldarel.ptd.R;

import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingAddResultViewModel;
import taldarel.shared.ui.SavingOverlay;

public abstract class FragmentResultTrackingAddResultBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SavingOverlay savingOverlay;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Set by the subclass's setViewModel and returned by getViewModel; it is null until a model is
   * set.
   */
  @Bindable
  protected ResultTrackingAddResultViewModel mViewModel;

  /**
   * The views come from the subclass's bindings array; _localFieldCount is the number of LiveData
   * slots the subclass observes.
   */
  protected FragmentResultTrackingAddResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, RecyclerView recyclerView,
      SavingOverlay savingOverlay, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.recyclerView = recyclerView;
    this.savingOverlay = savingOverlay;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable ResultTrackingAddResultViewModel viewModel);

  @Nullable
  public ResultTrackingAddResultViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentResultTrackingAddResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean) } 
   */
  @NonNull
  @Deprecated
  public static FragmentResultTrackingAddResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and creates its binding in one step, passing component
    // on as the binding component.
    return ViewDataBinding.<FragmentResultTrackingAddResultBinding>inflateInternal(inflater, R.layout.fragment_result_tracking_add_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResultTrackingAddResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean) }
   */
  @NonNull
  @Deprecated
  public static FragmentResultTrackingAddResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the binding's root view to a container.
    return ViewDataBinding.<FragmentResultTrackingAddResultBinding>inflateInternal(inflater, R.layout.fragment_result_tracking_add_result, null, false, component);
  }

  @NonNull
  public static FragmentResultTrackingAddResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentResultTrackingAddResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root view of fragment_result_tracking_add_result.
    return (FragmentResultTrackingAddResultBinding)bind(component, view, R.layout.fragment_result_tracking_add_result);
  }
}
