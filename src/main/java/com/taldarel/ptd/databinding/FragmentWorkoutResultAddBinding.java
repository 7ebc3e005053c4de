/*
 * Declares the typed binding for the workout-result add layout. The app bar, recycler view, saving
 * overlay and toolbar are held as final fields, and the bindable view model is filled by the
 * subclass's setViewModel, which also marks it dirty and schedules a rebind. Both inflate chains
 * and the bind chain add DataBindingUtil's default component when none is passed, and each ends in
 * a call carrying this layout's id.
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

import taldarel.application.workout.results.add.WorkoutResultAddViewModel;
import taldarel.shared.ui.SavingOverlay;

public abstract class FragmentWorkoutResultAddBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SavingOverlay savingOverlay;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Null until setViewModel runs; getViewModel returns it unchanged.
   */
  @Bindable
  protected WorkoutResultAddViewModel mViewModel;

  protected FragmentWorkoutResultAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, RecyclerView recyclerView,
      SavingOverlay savingOverlay, Toolbar toolbar) {
    // The subclass passes 1 here, for the saving LiveData it observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.recyclerView = recyclerView;
    this.savingOverlay = savingOverlay;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable WorkoutResultAddViewModel viewModel);

  @Nullable
  public WorkoutResultAddViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWorkoutResultAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which may be null; when attachToRoot is true the
    // inflated view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutResultAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkoutResultAddBinding>inflateInternal(inflater, R.layout.fragment_workout_result_add, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkoutResultAddBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, leaving the view detached and its XML layout
    // params unapplied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWorkoutResultAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkoutResultAddBinding>inflateInternal(inflater, R.layout.fragment_workout_result_add, null, false, component);
  }

  public static FragmentWorkoutResultAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWorkoutResultAddBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The superclass bind picks the binding class from the layout id, so the cast holds only for a
    // view inflated from this layout.
    return (FragmentWorkoutResultAddBinding)bind(component, view, R.layout.fragment_workout_result_add);
  }
}
