/*
 * Abstract binding for the workout timer layout. It holds the tab bar, the view pager and the
 * bound WorkoutTimerViewModel. The static factories inflate or bind
 * R.layout.fragment_workout_timer, and each short overload passes
 * DataBindingUtil.getDefaultComponent() to the deprecated Object-typed overload that does the
 * work. A subclass implements setViewModel.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taldarel.ptd.R;

import taldarel.application.workout.timer.WorkoutTimerViewModel;

public abstract class FragmentWorkoutTimerBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout workoutTimerTabs;

  @NonNull
  public final ViewPager workoutTimerViewpager;

  /**
   * Kept protected so the subclass setter can write it. Callers read it through getViewModel,
   * which returns null until a view model is set.
   */
  @Bindable
  protected WorkoutTimerViewModel mViewModel;

  /**
   * The base class receives the count of observable fields. The views are stored as public final
   * fields so a fragment can wire the pager and tabs to each other directly.
   */
  protected FragmentWorkoutTimerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabLayout workoutTimerTabs, ViewPager workoutTimerViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.workoutTimerTabs = workoutTimerTabs;
    this.workoutTimerViewpager = workoutTimerViewpager;
  }

  public abstract void setViewModel(@Nullable WorkoutTimerViewModel viewModel);

  @Nullable
  public WorkoutTimerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWorkoutTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and passes along the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for its root.
    return ViewDataBinding.<FragmentWorkoutTimerBinding>inflateInternal(inflater, R.layout.fragment_workout_timer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkoutTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and leaves attaching the view to the caller.
    return ViewDataBinding.<FragmentWorkoutTimerBinding>inflateInternal(inflater, R.layout.fragment_workout_timer, null, false, component);
  }

  public static FragmentWorkoutTimerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWorkoutTimerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds the binding for an existing view of this layout, and the result is cast to this type.
    return (FragmentWorkoutTimerBinding)bind(component, view, R.layout.fragment_workout_timer);
  }
}
