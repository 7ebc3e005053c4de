/*
 * Declares the meal list screen binding: an app bar, a RecyclerView of meals, a toolbar and a
 * bindable view model. It also provides static factories that inflate fragment_my_fitness_pal or
 * bind an existing view. The non-deprecated overloads pass the default component to the deprecated
 * ones, and setViewModel is abstract so a subclass records which bits need rebinding.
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

import taldarel.application.tracking.foodDiary.mfp.MyFitnessPalViewModel;

public abstract class FragmentMyFitnessPalBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView mfpMealListView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written by setViewModel in the subclass and read through getViewModel; null until set.
   */
  @Bindable
  protected MyFitnessPalViewModel mViewModel;

  /**
   * The subclass passes 1 here, reserving one observed slot for the meals LiveData.
   */
  protected FragmentMyFitnessPalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, RecyclerView mfpMealListView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.mfpMealListView = mfpMealListView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable MyFitnessPalViewModel viewModel);

  @Nullable
  public MyFitnessPalViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMyFitnessPalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyFitnessPalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root and attaches only if attachToRoot is true; the returned binding already
    // holds the views above.
    return ViewDataBinding.<FragmentMyFitnessPalBinding>inflateInternal(inflater, R.layout.fragment_my_fitness_pal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyFitnessPalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyFitnessPalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller places the root view.
    return ViewDataBinding.<FragmentMyFitnessPalBinding>inflateInternal(inflater, R.layout.fragment_my_fitness_pal, null, false, component);
  }

  public static FragmentMyFitnessPalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyFitnessPalBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the layout id to pick the binding for view; view is expected to come from
    // fragment_my_fitness_pal.
    return (FragmentMyFitnessPalBinding)bind(component, view, R.layout.fragment_my_fitness_pal);
  }
}
