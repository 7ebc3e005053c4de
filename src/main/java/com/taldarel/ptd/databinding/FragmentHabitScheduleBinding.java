/*
 * Gives typed access to the list and the saving overlay of the fragment_habit_schedule layout, and
 * to the HabitDetailViewModel they show. All inflate and bind overloads reach ViewDataBinding with
 * that layout id, using DataBindingUtil's default component when none is given. The two view
 * fields are set once in the constructor. The model is swapped through setViewModel, implemented
 * in FragmentHabitScheduleBindingImpl, which marks the bindings dirty for the next pass.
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

import taldarel.application.tracking.habits.detail.HabitDetailViewModel;
import taldarel.shared.ui.SavingOverlay;

public abstract class FragmentHabitScheduleBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView habitScheduleListView;

  @NonNull
  public final SavingOverlay savingOverlay;

  /**
   * Null until setViewModel runs; getViewModel returns it without a check.
   */
  @Bindable
  protected HabitDetailViewModel mViewModel;

  /**
   * FragmentHabitScheduleBindingImpl passes 2 as _localFieldCount, one slot per LiveData it
   * observes.
   */
  protected FragmentHabitScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView habitScheduleListView, SavingOverlay savingOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.habitScheduleListView = habitScheduleListView;
    this.savingOverlay = savingOverlay;
  }

  public abstract void setViewModel(@Nullable HabitDetailViewModel viewModel);

  @Nullable
  public HabitDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies layout parameters, and it gets the inflated tree as a child only when
   * attachToRoot is true.
   */
  @NonNull
  public static FragmentHabitScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHabitScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHabitScheduleBinding>inflateInternal(inflater, R.layout.fragment_habit_schedule, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the top view gets no parent layout parameters.
   */
  @NonNull
  public static FragmentHabitScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHabitScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHabitScheduleBinding>inflateInternal(inflater, R.layout.fragment_habit_schedule, null, false, component);
  }

  /**
   * For a view already inflated from fragment_habit_schedule; the cast in the component overload
   * depends on that layout.
   */
  public static FragmentHabitScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHabitScheduleBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHabitScheduleBinding)bind(component, view, R.layout.fragment_habit_schedule);
  }
}
