/*
 * Abstract binding type for fragment_workout_timer_timer: it exposes the root layout, a
 * LinearLayout, three NumberPickers, three TextViews and the reset and start buttons as final
 * fields, together with a bindable WorkoutTimerCountdownViewModel. The static inflate and bind
 * factories pass the layout id to ViewDataBinding, which produces the concrete subclass.
 * setViewModel is left to that subclass, which decides how changes reach the views.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldarel.ptd.R;

import taldarel.application.workout.timer.WorkoutTimerCountdownViewModel;

/**
 * This class holds all of the {@link View}s that are in
 * {@code fragment_workout_timer_timer}.
 */
public abstract class FragmentWorkoutTimerTimerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout frameLayout21;

  @NonNull
  public final LinearLayout numPickers;

  @NonNull
  public final NumberPicker numpickerHours;

  @NonNull
  public final NumberPicker numpickerMinutes;

  @NonNull
  public final NumberPicker numpickerSeconds;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final Button workoutTimerCountdownReset;

  @NonNull
  public final Button workoutTimerCountdownStart;

  /**
   * Only readable through getViewModel here; writing it is left to the subclass's setViewModel.
   */
  @Bindable
  protected WorkoutTimerCountdownViewModel mViewModel;

  /**
   * Views arrive in the order the parameters list them, so a subclass must pass its mapped views
   * in exactly this order; _localFieldCount goes to ViewDataBinding as the number of observed
   * slots.
   */
  protected FragmentWorkoutTimerTimerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout frameLayout21, LinearLayout numPickers,
      NumberPicker numpickerHours, NumberPicker numpickerMinutes, NumberPicker numpickerSeconds,
      TextView textView, TextView textView2, TextView textView3, Button workoutTimerCountdownReset,
      Button workoutTimerCountdownStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout21 = frameLayout21;
    this.numPickers = numPickers;
    this.numpickerHours = numpickerHours;
    this.numpickerMinutes = numpickerMinutes;
    this.numpickerSeconds = numpickerSeconds;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.workoutTimerCountdownReset = workoutTimerCountdownReset;
    this.workoutTimerCountdownStart = workoutTimerCountdownStart;
  }

  /**
   * Accepts null; the concrete subclass decides how the change is applied to the views.
   */
  public abstract void setViewModel(@Nullable WorkoutTimerCountdownViewModel viewModel);

  @Nullable
  public WorkoutTimerCountdownViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Shorthand that supplies DataBindingUtil's default component; attachToRoot controls whether the
   * new root is added to root or root only supplies layout parameters.
   */
  @NonNull
  public static FragmentWorkoutTimerTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutTimerTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkoutTimerTimerBinding>inflateInternal(inflater, R.layout.fragment_workout_timer_timer, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent view, so the returned root stays detached until a caller adds it.
   */
  @NonNull
  public static FragmentWorkoutTimerTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutTimerTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkoutTimerTimerBinding>inflateInternal(inflater, R.layout.fragment_workout_timer_timer, null, false, component);
  }

  /**
   * Wraps an existing view inflated from fragment_workout_timer_timer instead of inflating a new
   * one, using the default component.
   */
  public static FragmentWorkoutTimerTimerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWorkoutTimerTimerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentWorkoutTimerTimerBinding)bind(component, view, R.layout.fragment_workout_timer_timer);
  }
}
