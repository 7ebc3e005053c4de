/*
 * Abstract binding for the interval timer layout. It exposes a ConstraintLayout container, three
 * image views, six text views and the reset and start buttons, along with the bound
 * WorkoutTimerIntervalsViewModel. The static inflate and bind overloads resolve
 * R.layout.fragment_workout_timer_intervals through ViewDataBinding and use
 * DataBindingUtil.getDefaultComponent() when no component is given. A subclass supplies
 * setViewModel and fills every view field through the constructor.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldarel.ptd.R;

import taldarel.application.workout.timer.WorkoutTimerIntervalsViewModel;

public abstract class FragmentWorkoutTimerIntervalsBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and never reassigned, so a reference taken
   * from it stays valid for the binding's life.
   */
  @NonNull
  public final ConstraintLayout frameLayout22;

  @NonNull
  public final ImageView imageView27;

  @NonNull
  public final ImageView imageView28;

  @NonNull
  public final ImageView imageView29;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView timerReps;

  @NonNull
  public final TextView timerRestMins;

  @NonNull
  public final TextView timerRestSecs;

  @NonNull
  public final TextView timerWorkMins;

  @NonNull
  public final TextView timerWorkSecs;

  @NonNull
  public final Button workoutTimerIntervalReset;

  @NonNull
  public final Button workoutTimerIntervalStart;

  /**
   * Written by the subclass's setViewModel. It is null until then, and getViewModel returns it as
   * it stands.
   */
  @Bindable
  protected WorkoutTimerIntervalsViewModel mViewModel;

  /**
   * The twelve views are passed in name order, so a subclass must cast its bindings slots in
   * exactly this sequence. Two swapped TextViews would still compile but would show their values
   * in the wrong view.
   */
  protected FragmentWorkoutTimerIntervalsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout frameLayout22, ImageView imageView27,
      ImageView imageView28, ImageView imageView29, TextView textView12, TextView timerReps,
      TextView timerRestMins, TextView timerRestSecs, TextView timerWorkMins,
      TextView timerWorkSecs, Button workoutTimerIntervalReset, Button workoutTimerIntervalStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout22 = frameLayout22;
    this.imageView27 = imageView27;
    this.imageView28 = imageView28;
    this.imageView29 = imageView29;
    this.textView12 = textView12;
    this.timerReps = timerReps;
    this.timerRestMins = timerRestMins;
    this.timerRestSecs = timerRestSecs;
    this.timerWorkMins = timerWorkMins;
    this.timerWorkSecs = timerWorkSecs;
    this.workoutTimerIntervalReset = workoutTimerIntervalReset;
    this.workoutTimerIntervalStart = workoutTimerIntervalStart;
  }

  public abstract void setViewModel(@Nullable WorkoutTimerIntervalsViewModel viewModel);

  @Nullable
  public WorkoutTimerIntervalsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWorkoutTimerIntervalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, keeping the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutTimerIntervalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation paths end here or in the parentless overload below, and the layout id fixes
    // which binding type comes back.
    return ViewDataBinding.<FragmentWorkoutTimerIntervalsBinding>inflateInternal(inflater, R.layout.fragment_workout_timer_intervals, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkoutTimerIntervalsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form but with no parent, through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutTimerIntervalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, so the caller must place the returned root view.
    return ViewDataBinding.<FragmentWorkoutTimerIntervalsBinding>inflateInternal(inflater, R.layout.fragment_workout_timer_intervals, null, false, component);
  }

  public static FragmentWorkoutTimerIntervalsBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWorkoutTimerIntervalsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must belong to a
    // fragment_workout_timer_intervals tree.
    return (FragmentWorkoutTimerIntervalsBinding)bind(component, view, R.layout.fragment_workout_timer_intervals);
  }
}
