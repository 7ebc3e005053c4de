/*
 * Declares typed view fields and factory methods for the add-meal food diary layout. The view
 * model is kept in mViewModel and changed only through an abstract setter that a concrete subclass
 * provides. Every inflate overload ends in ViewDataBinding.inflateInternal with the
 * fragment_food_diary_add_meal resource, while bind attaches to a view that is already inflated.
 * The overloads without a component argument pass DataBindingUtil's default component.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.taldarel.ptd.R;

import taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel;
import taldarel.shared.ui.SavingOverlay;

public abstract class FragmentFoodDiaryAddMealBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView addMealFoodItems;

  @NonNull
  public final RecyclerView addMealFoodSuggestions;

  @NonNull
  public final RecyclerView addMealForm;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final NestedScrollView dashboardScroll;

  @NonNull
  public final View divider;

  @NonNull
  public final Button foodDiaryMealAddPhoto;

  @NonNull
  public final Button foodDiaryMealDelete;

  @NonNull
  public final ImageView foodDiaryMealImage;

  @NonNull
  public final ImageView imageView34;

  @NonNull
  public final SavingOverlay savingOverlay;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected FoodDiaryAddMealViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The views arrive
   * already looked up and cast, and the final fields are set once from them.
   */
  protected FragmentFoodDiaryAddMealBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView addMealFoodItems, RecyclerView addMealFoodSuggestions, RecyclerView addMealForm,
      AppBarLayout appBarLayout, NestedScrollView dashboardScroll, View divider, Button foodDiaryMealAddPhoto,
      Button foodDiaryMealDelete, ImageView foodDiaryMealImage, ImageView imageView34,
      SavingOverlay savingOverlay, LinearLayout search, TextView textView25, TextView textView26, TextView textView27,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addMealFoodItems = addMealFoodItems;
    this.addMealFoodSuggestions = addMealFoodSuggestions;
    this.addMealForm = addMealForm;
    this.appBarLayout = appBarLayout;
    this.dashboardScroll = dashboardScroll;
    this.divider = divider;
    this.foodDiaryMealAddPhoto = foodDiaryMealAddPhoto;
    this.foodDiaryMealDelete = foodDiaryMealDelete;
    this.foodDiaryMealImage = foodDiaryMealImage;
    this.imageView34 = imageView34;
    this.savingOverlay = savingOverlay;
    this.search = search;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so how a new view model is stored and rebound is up to the concrete subclass.
   */
  public abstract void setViewModel(@Nullable FoodDiaryAddMealViewModel viewModel);

  @Nullable
  public FoodDiaryAddMealViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFoodDiaryAddMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component was set through DataBindingUtil.setDefaultComponent, which may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentFoodDiaryAddMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout params.
    return ViewDataBinding.<FragmentFoodDiaryAddMealBinding>inflateInternal(inflater,
        R.layout.fragment_food_diary_add_meal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFoodDiaryAddMealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentFoodDiaryAddMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the layout is inflated detached and without
    // parent layout params.
    return ViewDataBinding.<FragmentFoodDiaryAddMealBinding>inflateInternal(inflater, R.layout.fragment_food_diary_add_meal, null, false, component);
  }

  @NonNull
  public static FragmentFoodDiaryAddMealBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentFoodDiaryAddMealBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_food_diary_add_meal layout for the cast to this type
    // to hold.
    return (FragmentFoodDiaryAddMealBinding)bind(component, view, R.layout.fragment_food_diary_add_meal);
  }
}
