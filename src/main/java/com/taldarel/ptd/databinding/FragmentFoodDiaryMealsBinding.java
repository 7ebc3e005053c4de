/*
 * Gives typed access to the views of the fragment_food_diary_meals layout and to the
 * FoodDiaryViewModel shown in them. Every inflate and bind overload ends in ViewDataBinding with
 * that one layout id, and uses DataBindingUtil's default component when the caller gives none. The
 * five view fields are fixed in the constructor. Only the model reference changes afterward,
 * through setViewModel, whose body in FragmentFoodDiaryMealsBindingImpl marks the bindings dirty
 * so the views update on the next binding pass.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taldarel.ptd.R;

import taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel;

public abstract class FragmentFoodDiaryMealsBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton foodDiaryAddMealBtn;

  @NonNull
  public final RecyclerView foodDiaryMealsListView;

  @NonNull
  public final ImageView imageView31;

  @NonNull
  public final LinearLayout scheduleNoEvents;

  @NonNull
  public final TextView textView24;

  /**
   * Null until setViewModel is called; getViewModel returns it unchanged, so callers must handle
   * null.
   */
  @Bindable
  protected FoodDiaryViewModel mViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed fields;
   * FragmentFoodDiaryMealsBindingImpl passes 4, one per LiveData it watches.
   */
  protected FragmentFoodDiaryMealsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton foodDiaryAddMealBtn, RecyclerView foodDiaryMealsListView,
      ImageView imageView31, LinearLayout scheduleNoEvents, TextView textView24) {
    super(_bindingComponent, _root, _localFieldCount);
    this.foodDiaryAddMealBtn = foodDiaryAddMealBtn;
    this.foodDiaryMealsListView = foodDiaryMealsListView;
    this.imageView31 = imageView31;
    this.scheduleNoEvents = scheduleNoEvents;
    this.textView24 = textView24;
  }

  /**
   * Implementations store the model and schedule a rebind instead of touching views at once, so
   * view state lags until executeBindings runs.
   */
  public abstract void setViewModel(@Nullable FoodDiaryViewModel viewModel);

  @Nullable
  public FoodDiaryViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters, and a null root supplies none.
   */
  @NonNull
  public static FragmentFoodDiaryMealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFoodDiaryMealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFoodDiaryMealsBinding>inflateInternal(inflater, R.layout.fragment_food_diary_meals, root, attachToRoot, component);
  }

  /**
   * Same as inflating with a null root and no attachment, so the top view gets no parent layout
   * parameters.
   */
  @NonNull
  public static FragmentFoodDiaryMealsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFoodDiaryMealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFoodDiaryMealsBinding>inflateInternal(inflater, R.layout.fragment_food_diary_meals, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_food_diary_meals; the cast in the component
   * overload relies on that layout.
   */
  public static FragmentFoodDiaryMealsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFoodDiaryMealsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFoodDiaryMealsBinding)bind(component, view, R.layout.fragment_food_diary_meals);
  }
}
