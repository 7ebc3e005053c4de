/*
 * Abstract binding for the workout results list layout. It holds the recycler view and the bound
 * WorkoutResultsViewModel, and its static factories inflate or bind
 * R.layout.fragment_workout_results. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() on to the deprecated overload that takes an Object, and
 * that overload calls ViewDataBinding.inflateInternal or bind with the layout id. The concrete
 * subclass supplies setViewModel and the rebinding logic.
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

import taldarel.application.workout.results.detail.WorkoutResultsViewModel;

public abstract class FragmentWorkoutResultsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView workoutResultsList;

  @Bindable
  protected WorkoutResultsViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. The
   * subclass passes 1, the slot for the view model's result LiveData.
   */
  protected FragmentWorkoutResultsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView workoutResultsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.workoutResultsList = workoutResultsList;
  }

  public abstract void setViewModel(@Nullable WorkoutResultsViewModel viewModel);

  @Nullable
  public WorkoutResultsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWorkoutResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and leaves the layout choice to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkoutResultsBinding>inflateInternal(inflater, R.layout.fragment_workout_results, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkoutResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root has no parent and the
    // caller must add it to a view tree.
    return ViewDataBinding.<FragmentWorkoutResultsBinding>inflateInternal(inflater, R.layout.fragment_workout_results, null, false, component);
  }

  public static FragmentWorkoutResultsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWorkoutResultsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding is built for the view, and the result is cast to this
    // type, so the view must come from this layout's tree.
    return (FragmentWorkoutResultsBinding)bind(component, view, R.layout.fragment_workout_results);
  }
}
