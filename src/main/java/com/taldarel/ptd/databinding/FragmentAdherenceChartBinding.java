/*
 * Declares the typed view holder for the adherence chart screen layout: it keeps final references
 * to eight of its views, holds the AdherenceChartViewModel that a subclass pushes into them, and
 * offers static factories that either inflate the layout or attach to an already inflated view.
 * Each inflate and bind overload without a component argument fetches DataBindingUtil's default
 * component and forwards to the overload that takes one, which hands the layout resource to
 * ViewDataBinding and casts the result to this type. The concrete subclass fills the view fields
 * through the protected constructor and implements setViewModel, while getViewModel only reads the
 * stored field.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.taldarel.ptd.R;

import taldarel.application.tracking.adherenceChart.AdherenceChartViewModel;
import taldarel.shared.ui.LoadingOverlay;

public abstract class FragmentAdherenceChartBinding extends ViewDataBinding {
  @NonNull
  public final Button adherenceChartCalendar;

  @NonNull
  public final TextView adherenceChartDate;

  @NonNull
  public final RecyclerView adherenceChartList;

  @NonNull
  public final Button adherenceChartSave;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout frameLayout2;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  /**
   * Holds the current view model; only the subclass's setViewModel assigns it, and it may be null,
   * in which case the subclass passes null or zero values to the views.
   */
  @Bindable
  protected AdherenceChartViewModel mViewModel;

  /**
   * The local field count tells the base class how many observable sources the subclass tracks,
   * and the view arguments must arrive in exactly this order because each is stored in the
   * matching field.
   */
  protected FragmentAdherenceChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button adherenceChartCalendar, TextView adherenceChartDate, RecyclerView adherenceChartList,
      Button adherenceChartSave, AppBarLayout appBarLayout, ConstraintLayout frameLayout2,
      ConstraintLayout linearLayout, LoadingOverlay loadingOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adherenceChartCalendar = adherenceChartCalendar;
    this.adherenceChartDate = adherenceChartDate;
    this.adherenceChartList = adherenceChartList;
    this.adherenceChartSave = adherenceChartSave;
    this.appBarLayout = appBarLayout;
    this.frameLayout2 = frameLayout2;
    this.linearLayout = linearLayout;
    this.loadingOverlay = loadingOverlay;
  }

  public abstract void setViewModel(@Nullable AdherenceChartViewModel viewModel);

  @Nullable
  public AdherenceChartViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAdherenceChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAdherenceChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAdherenceChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // With attachToRoot false the root only supplies layout parameters; with true the inflated
    // tree is also added to it.
    return (FragmentAdherenceChartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_adherence_chart, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentAdherenceChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (FragmentAdherenceChartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_adherence_chart, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentAdherenceChartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdherenceChartBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentAdherenceChartBinding)bind(bindingComponent, view, R.layout.fragment_adherence_chart);
  }
}
