/*
 * Declares the view handles and the view-model slot for one food diary list cell, and creates
 * instances by inflating the list_cell_food_diary_item layout or by binding an existing view from
 * it. Every inflate and bind overload without a component argument passes DataBindingUtil's
 * default component to its deprecated counterpart. The concrete subclass decides how the view
 * model reaches the views.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldarel.ptd.R;

import taldarel.application.tracking.foodDiary.add.FoodDiaryFoodItemViewModel;

public abstract class ListCellFoodDiaryItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton delete;
    @NonNull
    public final EditText foodItemAmount;
    @NonNull
    public final ImageView foodItemImage;
    @NonNull
    public final TextView foodItemServing;
    @NonNull
    public final TextView foodItemTitle;
    /**
     * Holds the last view model passed to setViewModel; it is null until one is set.
     */
    @Bindable
    protected FoodDiaryFoodItemViewModel mViewModel;

    protected ListCellFoodDiaryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton delete, EditText foodItemAmount, ImageView foodItemImage, TextView foodItemServing, TextView foodItemTitle) {
        // _localFieldCount is the number of observable slots the subclass will register.
        super(_bindingComponent, _root, _localFieldCount);
        this.delete = delete;
        this.foodItemAmount = foodItemAmount;
        this.foodItemImage = foodItemImage;
        this.foodItemServing = foodItemServing;
        this.foodItemTitle = foodItemTitle;
    }

    @Nullable
    public FoodDiaryFoodItemViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Subclasses decide whether storing the view model also schedules a rebind.
     */
    public abstract void setViewModel(@Nullable FoodDiaryFoodItemViewModel viewModel);

    @NonNull
    public static ListCellFoodDiaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object and is used by the
     * DataBinding Library to provide the DataBindingComponent. The non-deprecated version
     * passes the default DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ListCellFoodDiaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((ListCellFoodDiaryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_cell_food_diary_item, root, attachToRoot, component));
    }

    @NonNull
    public static ListCellFoodDiaryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object and is used by the
     * DataBinding Library to provide the DataBindingComponent. The non-deprecated version
     * passes the default DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static ListCellFoodDiaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and false for attach, so the cell's root is returned detached and its
        // layout params are not resolved against any parent.
        return ((ListCellFoodDiaryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_cell_food_diary_item, null, false, component));
    }

    public static ListCellFoodDiaryItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object and is used by the
     * DataBinding Library to provide the DataBindingComponent. The non-deprecated version
     * passes the default DataBindingComponent.
     */
    @Deprecated
    public static ListCellFoodDiaryItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a list_cell_food_diary_item layout; the result is cast to
        // this type.
        return ((ListCellFoodDiaryItemBinding) bind(component, view, R.layout.list_cell_food_diary_item));
    }
}
