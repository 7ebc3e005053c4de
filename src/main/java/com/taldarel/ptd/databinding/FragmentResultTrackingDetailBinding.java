/*
 * Abstract binding type for the result-tracking detail screen. It holds the app bar, the results
 * TabLayout and ViewPager, and the @Bindable ResultTrackingDetailViewModel. All inflate and bind
 * factories resolve to fragment_result_tracking_detail, and the simple overloads pass
 * DataBindingUtil.getDefaultComponent().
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.taldarel.ptd.R;

import taldarel.application.tracking.resultsTracking.detail.ResultTrackingDetailViewModel;

public abstract class FragmentResultTrackingDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TabLayout resultsTabs;

  @NonNull
  public final ViewPager resultsViewPager;

  /**
   * Null until the subclass's setViewModel stores a model; getViewModel returns it as stored.
   */
  @Bindable
  protected ResultTrackingDetailViewModel mViewModel;

  protected FragmentResultTrackingDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, TabLayout resultsTabs,
      ViewPager resultsViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.resultsTabs = resultsTabs;
    this.resultsViewPager = resultsViewPager;
  }

  public abstract void setViewModel(@Nullable ResultTrackingDetailViewModel viewModel);

  @Nullable
  public ResultTrackingDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentResultTrackingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean) } 
   */
  @NonNull
  @Deprecated
  public static FragmentResultTrackingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_result_tracking_detail and returns its binding; the root view is added to
    // root only when attachToRoot is true.
    return ViewDataBinding.<FragmentResultTrackingDetailBinding>inflateInternal(inflater, R.layout.fragment_result_tracking_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResultTrackingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean) }
   */
  @NonNull
  @Deprecated
  public static FragmentResultTrackingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentResultTrackingDetailBinding>inflateInternal(inflater, R.layout.fragment_result_tracking_detail, null, false, component);
  }

  @NonNull
  public static FragmentResultTrackingDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentResultTrackingDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root view of fragment_result_tracking_detail.
    return (FragmentResultTrackingDetailBinding)bind(component, view, R.layout.fragment_result_tracking_detail);
  }
}
