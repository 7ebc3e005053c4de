/*
 * Exposes the drinks list screen's views, a Button and a RecyclerView, as final fields, and holds
 * a FoodDiaryViewModel for a concrete subclass to bind. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the fragment_food_diary_drinks layout, and bind wraps a
 * view that was inflated elsewhere. Overloads without a component pass DataBindingUtil's default
 * one. setViewModel is abstract, so the subclass decides how a new view model reaches the views.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.ptd.R;

import taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel;

public abstract class FragmentFoodDiaryDrinksBinding extends ViewDataBinding {
  @NonNull
  public final Button foodDiaryDrinksButton;

  @NonNull
  public final RecyclerView foodDiaryDrinksListView;

  /**
   * Read through getViewModel and written by the subclass's setViewModel; it is null until one is
   * set.
   */
  @Bindable
  protected FoodDiaryViewModel mViewModel;

  /**
   * The views must already be resolved from the inflated hierarchy and stay fixed for the
   * binding's life; _localFieldCount tells the base class how many observables it tracks.
   */
  protected FragmentFoodDiaryDrinksBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button foodDiaryDrinksButton, RecyclerView foodDiaryDrinksListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.foodDiaryDrinksButton = foodDiaryDrinksButton;
    this.foodDiaryDrinksListView = foodDiaryDrinksListView;
  }

  public abstract void setViewModel(@Nullable FoodDiaryViewModel viewModel);

  @Nullable
  public FoodDiaryViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFoodDiaryDrinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFoodDiaryDrinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<FragmentFoodDiaryDrinksBinding>inflateInternal(inflater, R.layout.fragment_food_diary_drinks, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFoodDiaryDrinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFoodDiaryDrinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root has no parent and is not attached, so the caller must place it.
    return ViewDataBinding.<FragmentFoodDiaryDrinksBinding>inflateInternal(inflater, R.layout.fragment_food_diary_drinks, null, false, component);
  }

  public static FragmentFoodDiaryDrinksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFoodDiaryDrinksBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the base class's ViewDataBinding result for this layout id to this type.
    return (FragmentFoodDiaryDrinksBinding)bind(component, view, R.layout.fragment_food_diary_drinks);
  }
}
