/*
 * Declares the binding type for a single schedule day. It holds the day's list, the no-events
 * container and two more views as fields set once in the constructor, and the ScheduleViewModel as
 * a bindable property that a concrete subclass stores and binds. The static inflate and bind
 * factories all resolve to R.layout.fragment_schedule_day. The overloads without a component use
 * DataBindingUtil's default component.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.ptd.R;

import taldarel.application.schedule.ScheduleViewModel;

public abstract class FragmentScheduleDayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView31;

  @NonNull
  public final RecyclerView scheduleDayListView;

  @NonNull
  public final LinearLayout scheduleNoEvents;

  @NonNull
  public final TextView textView24;

  /**
   * Written by the subclass's setViewModel and returned unchanged by getViewModel.
   */
  @Bindable
  protected ScheduleViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass tracks.
   */
  protected FragmentScheduleDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView31, RecyclerView scheduleDayListView, LinearLayout scheduleNoEvents,
      TextView textView24) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView31 = imageView31;
    this.scheduleDayListView = scheduleDayListView;
    this.scheduleNoEvents = scheduleNoEvents;
    this.textView24 = textView24;
  }

  public abstract void setViewModel(@Nullable ScheduleViewModel viewModel);

  @Nullable
  public ScheduleViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot decides whether the inflated day layout is added to root.
   */
  @NonNull
  public static FragmentScheduleDayBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScheduleDayBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleDayBinding>inflateInternal(inflater, R.layout.fragment_schedule_day, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScheduleDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and returns the binding for the detached root.
    return ViewDataBinding.<FragmentScheduleDayBinding>inflateInternal(inflater, R.layout.fragment_schedule_day, null, false, component);
  }

  /**
   * Binds an existing view inflated from the day layout, using the default component.
   */
  public static FragmentScheduleDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleDayBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentScheduleDayBinding)bind(component, view, R.layout.fragment_schedule_day);
  }
}
