/*
 * Exposes the edit meal screen's AppBarLayout, Toolbar, RecyclerView and SavingOverlay as final
 * fields, and holds a FoodDiaryAddMealViewModel for a concrete subclass. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with the fragment_food_diary_edit_meal layout, and bind
 * wraps a view that was inflated elsewhere. Overloads without a component pass DataBindingUtil's
 * default one. setViewModel is abstract, so how a new view model reaches the views is up to the
 * subclass.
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

import taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel;
import taldarel.shared.ui.SavingOverlay;

public abstract class FragmentFoodDiaryEditMealBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SavingOverlay savingOverlay;

  @NonNull
  public final Toolbar toolbar;

  /**
   * May be null; in this class only getViewModel reads it.
   */
  @Bindable
  protected FoodDiaryAddMealViewModel mViewModel;

  /**
   * The views arrive already resolved from the inflated hierarchy and stay fixed for the binding's
   * life; _localFieldCount tells the base class how many observables it tracks.
   */
  protected FragmentFoodDiaryEditMealBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, RecyclerView recyclerView,
      SavingOverlay savingOverlay, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.recyclerView = recyclerView;
    this.savingOverlay = savingOverlay;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable FoodDiaryAddMealViewModel viewModel);

  @Nullable
  public FoodDiaryAddMealViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFoodDiaryEditMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFoodDiaryEditMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root still supplies layout params, but the caller must add the
    // view itself.
    return ViewDataBinding.<FragmentFoodDiaryEditMealBinding>inflateInternal(inflater, R.layout.fragment_food_diary_edit_meal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFoodDiaryEditMealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFoodDiaryEditMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view is neither attached nor given parent layout params.
    return ViewDataBinding.<FragmentFoodDiaryEditMealBinding>inflateInternal(inflater, R.layout.fragment_food_diary_edit_meal, null, false, component);
  }

  public static FragmentFoodDiaryEditMealBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFoodDiaryEditMealBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the base class's result, looked up by this layout id, to this binding type.
    return (FragmentFoodDiaryEditMealBinding)bind(component, view, R.layout.fragment_food_diary_edit_meal);
  }
}
