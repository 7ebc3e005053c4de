/*
 * Declares the schedule screen's binding type. The layout's views are public final fields that are
 * set once in the constructor, and the ScheduleViewModel is held as a bindable property. A
 * concrete subclass must implement setViewModel and the rebind logic. The static inflate and bind
 * factories all resolve to R.layout.fragment_schedule through ViewDataBinding. The overloads
 * without a component pass DataBindingUtil's default component.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.taldarel.ptd.R;

import taldarel.application.schedule.ScheduleViewModel;
import taldarel.shared.ui.LoadingOverlay;

public abstract class FragmentScheduleBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout frameLayout2;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final FloatingActionButton scheduleAddEventBtn;

  @NonNull
  public final Button scheduleCalendar;

  @NonNull
  public final TextView scheduleDate;

  @NonNull
  public final TabLayout scheduleTabs;

  @NonNull
  public final ViewPager scheduleViewPager;

  @NonNull
  public final TextView scheduleWeek;

  /**
   * Written by the subclass's setViewModel and returned unchanged by getViewModel. It stays null
   * until a model is set.
   */
  @Bindable
  protected ScheduleViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The view arguments are
   * stored as they are given.
   */
  protected FragmentScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ConstraintLayout frameLayout2, ConstraintLayout linearLayout,
      LoadingOverlay loadingOverlay, FloatingActionButton scheduleAddEventBtn,
      Button scheduleCalendar, TextView scheduleDate, TabLayout scheduleTabs,
      ViewPager scheduleViewPager, TextView scheduleWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.frameLayout2 = frameLayout2;
    this.linearLayout = linearLayout;
    this.loadingOverlay = loadingOverlay;
    this.scheduleAddEventBtn = scheduleAddEventBtn;
    this.scheduleCalendar = scheduleCalendar;
    this.scheduleDate = scheduleDate;
    this.scheduleTabs = scheduleTabs;
    this.scheduleViewPager = scheduleViewPager;
    this.scheduleWeek = scheduleWeek;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind. Passing null is allowed.
   */
  public abstract void setViewModel(@Nullable ScheduleViewModel viewModel);

  @Nullable
  public ScheduleViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates to the component overload with the default component. attachToRoot decides whether
   * the inflated layout is added to root.
   */
  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the schedule layout and returns the binding for the inflated root.
    return ViewDataBinding.<FragmentScheduleBinding>inflateInternal(inflater, R.layout.fragment_schedule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentScheduleBinding>inflateInternal(inflater, R.layout.fragment_schedule, null, false, component);
  }

  /**
   * Binds a view that was already inflated from the schedule layout, using the default component.
   */
  public static FragmentScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentScheduleBinding)bind(component, view, R.layout.fragment_schedule);
  }
}
