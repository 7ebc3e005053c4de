/*
 * Declares the abstract binding for the fragment_food_diary layout. It holds public references to
 * the layout's views and the @Bindable view model field, and offers static factories that inflate
 * or bind the layout and return it as this type. A subclass fills the view fields through the
 * constructor and implements setViewModel.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.taldarel.ptd.R;

public abstract class FragmentFoodDiaryBinding extends ViewDataBinding {

    // views
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    public final android.widget.Button foodDiaryCalendar;
    public final android.widget.TextView foodDiaryDate;
    public final com.google.android.material.tabs.TabLayout foodDiaryTabs;
    public final androidx.viewpager.widget.ViewPager foodDiaryViewPager;
    public final androidx.constraintlayout.widget.ConstraintLayout frameLayout2;
    public final androidx.constraintlayout.widget.ConstraintLayout linearLayout;
    public final taldarel.shared.ui.LoadingOverlay loadingOverlay;
    public final taldarel.shared.ui.SavingOverlay savingOverlay;
    // variables
    @Bindable
    protected taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel mViewModel;

    protected  FragmentFoodDiaryBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBarLayout, android.widget.Button foodDiaryCalendar, android.widget.TextView foodDiaryDate, com.google.android.material.tabs.TabLayout foodDiaryTabs, androidx.viewpager.widget.ViewPager foodDiaryViewPager, androidx.constraintlayout.widget.ConstraintLayout frameLayout2, androidx.constraintlayout.widget.ConstraintLayout linearLayout, taldarel.shared.ui.LoadingOverlay loadingOverlay, taldarel.shared.ui.SavingOverlay savingOverlay) {
        // _localFieldCount tells the base class how many observed fields the subclass tracks; it
        // is 3 in FragmentFoodDiaryBindingImpl.
        super(_bindingComponent, _root, _localFieldCount);

        this.appBarLayout = appBarLayout;
        this.foodDiaryCalendar = foodDiaryCalendar;
        this.foodDiaryDate = foodDiaryDate;
        this.foodDiaryTabs = foodDiaryTabs;
        this.foodDiaryViewPager = foodDiaryViewPager;
        this.frameLayout2 = frameLayout2;
        this.linearLayout = linearLayout;
        this.loadingOverlay = loadingOverlay;
        this.savingOverlay = savingOverlay;
    }
    /**
     * In FragmentFoodDiaryBindingImpl this stores the model, sets its dirty bit and requests a
     * rebind, so the views change only after that rebind runs.
     */
    public abstract void setViewModel(@Nullable taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel ViewModel);
    @Nullable
    public taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
     * parameters and the view is not added to it.
     */
    @NonNull
    public static FragmentFoodDiaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFoodDiaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_food_diary and returns the binding for that
        // layout, cast to this type.
        return ((FragmentFoodDiaryBinding)androidx.databinding.ViewDataBinding.<FragmentFoodDiaryBinding>inflateInternal(inflater, R.layout.fragment_food_diary, root, attachToRoot, component));
    }
    @NonNull
    public static FragmentFoodDiaryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent, so the root view gets no layout parameters from a container.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFoodDiaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ((FragmentFoodDiaryBinding)androidx.databinding.ViewDataBinding.<FragmentFoodDiaryBinding>inflateInternal(inflater, R.layout.fragment_food_diary, null, false, component));
    }
    /**
     * Binds a view tree of this layout that is already inflated instead of inflating a new one.
     */
    public static FragmentFoodDiaryBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentFoodDiaryBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentFoodDiaryBinding)bind(component, view, R.layout.fragment_food_diary);
    }
}
