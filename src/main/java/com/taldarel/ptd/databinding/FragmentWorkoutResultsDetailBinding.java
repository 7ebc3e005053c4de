/*
 * Abstract binding for the workout results detail layout. It exposes the tab bar, toolbar and view
 * pager along with the bound WorkoutResultsViewModel. Each static inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or bind with R.layout.fragment_workout_results_detail, and
 * the overloads without a component fill in DataBindingUtil.getDefaultComponent(). The subclass
 * implements setViewModel and the binding pass.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taldarel.ptd.R;

import taldarel.application.workout.results.detail.WorkoutResultsViewModel;

public abstract class FragmentWorkoutResultsDetailBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout resultsTabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager workoutResultsPager;

  @Bindable
  protected WorkoutResultsViewModel mViewModel;

  /**
   * The subclass looks the views up and passes them in the order tabs, toolbar, pager. Each one is
   * read from a fixed slot of the bindings array.
   */
  protected FragmentWorkoutResultsDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabLayout resultsTabs, Toolbar toolbar, ViewPager workoutResultsPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultsTabs = resultsTabs;
    this.toolbar = toolbar;
    this.workoutResultsPager = workoutResultsPager;
  }

  public abstract void setViewModel(@Nullable WorkoutResultsViewModel viewModel);

  @Nullable
  public WorkoutResultsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWorkoutResultsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload, which is where the layout id is chosen.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutResultsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentWorkoutResultsDetailBinding>inflateInternal(inflater, R.layout.fragment_workout_results_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkoutResultsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutResultsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view comes back detached and gets no layout parameters from
    // a container.
    return ViewDataBinding.<FragmentWorkoutResultsDetailBinding>inflateInternal(inflater, R.layout.fragment_workout_results_detail, null, false, component);
  }

  public static FragmentWorkoutResultsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWorkoutResultsDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must belong to a
    // fragment_workout_results_detail tree.
    return (FragmentWorkoutResultsDetailBinding)bind(component, view, R.layout.fragment_workout_results_detail);
  }
}
