/*
 * Abstract binding type for fragment_workout_timer_stopwatch: it exposes the root layout and both
 * buttons as final fields and holds the bindable view model. The static inflate and bind factories
 * hand the layout id to ViewDataBinding, which creates the concrete subclass. Callers get an
 * instance from a factory and then pass a WorkoutTimerStopwatchViewModel to setViewModel so the
 * start button text can follow it.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldarel.ptd.R;

import taldarel.application.workout.timer.WorkoutTimerStopwatchViewModel;

/**
 * This class holds all of the {@link View}s that are in
 * {@code fragment_workout_timer_stopwatch}.
 */
public abstract class FragmentWorkoutTimerStopwatchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout frameLayout20;

  @NonNull
  public final Button timerStopwatchReset;

  @NonNull
  public final Button timerStopwatchStart;

  @Bindable
  protected WorkoutTimerStopwatchViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass uses, passed on to
   * ViewDataBinding.
   */
  protected FragmentWorkoutTimerStopwatchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout frameLayout20, Button timerStopwatchReset,
      Button timerStopwatchStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout20 = frameLayout20;
    this.timerStopwatchReset = timerStopwatchReset;
    this.timerStopwatchStart = timerStopwatchStart;
  }

  /**
   * Accepts null; the subclass stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setViewModel(@Nullable WorkoutTimerStopwatchViewModel viewModel);

  @Nullable
  public WorkoutTimerStopwatchViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false the root supplies only layout
   * parameters and the new view is not added to it.
   */
  @NonNull
  public static FragmentWorkoutTimerStopwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutTimerStopwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkoutTimerStopwatchBinding>inflateInternal(inflater, R.layout.fragment_workout_timer_stopwatch, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is not attached to any ViewGroup.
   */
  @NonNull
  public static FragmentWorkoutTimerStopwatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutTimerStopwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkoutTimerStopwatchBinding>inflateInternal(inflater, R.layout.fragment_workout_timer_stopwatch, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout instead of inflating a new one.
   */
  public static FragmentWorkoutTimerStopwatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWorkoutTimerStopwatchBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentWorkoutTimerStopwatchBinding)bind(component, view, R.layout.fragment_workout_timer_stopwatch);
  }
}
