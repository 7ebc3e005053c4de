/*
 * Exposes the food item search screen's views as final fields: the search row with its input and
 * cancel button, the results list, the loading and no-results panels, and a LoadingOverlay. It
 * also holds a FoodDiaryAddMealViewModel for a concrete subclass. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with fragment_food_diary_item_search, bind wraps an existing
 * view, and overloads without a component take DataBindingUtil's default one. setViewModel is
 * abstract, so rebinding the panels and the list is left to the subclass.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.taldarel.ptd.R;

import taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel;
import taldarel.shared.ui.LoadingOverlay;

public abstract class FragmentFoodDiaryItemSearchBinding extends ViewDataBinding {
  @NonNull
  public final Button cancel;

  @NonNull
  public final ImageView imageView34;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final LinearLayout searchLoadingResults;

  @NonNull
  public final LinearLayout searchNoResults;

  @NonNull
  public final RecyclerView searchResults;

  /**
   * Null until setViewModel runs; getViewModel returns it as is.
   */
  @Bindable
  protected FoodDiaryAddMealViewModel mViewModel;

  /**
   * The eight views must come from the same inflated hierarchy and stay fixed for the binding's
   * life; _localFieldCount sizes the base class's observer slots.
   */
  protected FragmentFoodDiaryItemSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button cancel, ImageView imageView34, LoadingOverlay loadingOverlay,
      LinearLayout search, TextInputEditText searchInput, LinearLayout searchLoadingResults,
      LinearLayout searchNoResults, RecyclerView searchResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.imageView34 = imageView34;
    this.loadingOverlay = loadingOverlay;
    this.search = search;
    this.searchInput = searchInput;
    this.searchLoadingResults = searchLoadingResults;
    this.searchNoResults = searchNoResults;
    this.searchResults = searchResults;
  }

  public abstract void setViewModel(@Nullable FoodDiaryAddMealViewModel viewModel);

  @Nullable
  public FoodDiaryAddMealViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFoodDiaryItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFoodDiaryItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only lends
    // layout params.
    return ViewDataBinding.<FragmentFoodDiaryItemSearchBinding>inflateInternal(inflater, R.layout.fragment_food_diary_item_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFoodDiaryItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFoodDiaryItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller places the root view.
    return ViewDataBinding.<FragmentFoodDiaryItemSearchBinding>inflateInternal(inflater, R.layout.fragment_food_diary_item_search, null, false, component);
  }

  public static FragmentFoodDiaryItemSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFoodDiaryItemSearchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base bind result found for this layout id to this binding type.
    return (FragmentFoodDiaryItemSearchBinding)bind(component, view, R.layout.fragment_food_diary_item_search);
  }
}
