/*
 * Keeps the food diary meals screen in step with its FoodDiaryViewModel by observing four LiveData
 * values from the model and pushing them into the list and the empty-state view. An observed
 * change, a new model or invalidateAll sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits and re-reads only the groups they touch. One
 * group feeds the meals list through FoodDiaryMealsAdapter.bindItems, and the other sets the
 * visibility of scheduleNoEvents. Flag reads and writes share the instance lock, since changes can
 * arrive while a binding pass runs.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bhappdevelopment.kendallclaggett.R;

public class FragmentFoodDiaryMealsBindingImpl extends FragmentFoodDiaryMealsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only three views are found by id: the add button, imageView31 and textView24 go to slots
        // 3, 4 and 5; slots 0–2 are not listed here and come from the layout's binding tags.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.food_diary_add_meal_btn, 3);
        sViewsWithIds.put(com.taldarel.ptd.R.id.imageView31, 4);
        sViewsWithIds.put(com.taldarel.ptd.R.id.textView24, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the inflated tree into a six-slot array; the private constructor then
     * casts each slot to its view type, so the slot order must match sViewsWithIds and the layout.
     */
    public FragmentFoodDiaryMealsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentFoodDiaryMealsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots, ids 0–3, that onFieldChange dispatches.
        super(bindingComponent, root, 4
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags by which mapBindings located slots 0–2; the views found by id need no
        // clearing.
        this.foodDiaryMealsListView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scheduleNoEvents.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so every view is filled from the model, or from
        // defaults while the model is null.
        invalidateAll();
    }

    /**
     * Assigns 0x20 rather than OR-ing it in, but 0x20 falls in both masks that executeBindings
     * tests (0x3b and 0x34), so the next pass redoes all work.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True from any dirty-flag change until executeBindings clears mDirtyFlags; it takes the same
     * lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 2 is the viewModel id, the same one sent to notifyPropertyChanged. Any other id
     * returns false and changes nothing, and an object with id 2 that is not a FoodDiaryViewModel
     * fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 0x10 lies in both 0x3b and 0x34, so a new model, null included, makes the next pass
     * re-read all four LiveData and re-register their observers.
     */
    public void setViewModel(@Nullable taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 totals,
     * 1 the adapter's second input, 2 displayEmpty, 3 meals. An unknown slot returns false, so no
     * rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTotals((androidx.lifecycle.LiveData<taldarel.model.FoodDiaryMacros>) object, fieldId);
            case 1 :
                return onChangeViewModelMyFitnessPal((androidx.lifecycle.LiveData<taldarel.model.MyFitnessPalMeals>) object, fieldId);
            case 2 :
                return onChangeViewModelDisplayEmpty((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelMeals((androidx.lifecycle.LiveData<java.util.List<taldarel.model.FoodDiaryEntry>>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the slot dirty, and returning true tells the base class to request a
     * rebind; other ids return false and change nothing. The three handlers below follow the same
     * rule with their own bits.
     */
    private boolean onChangeViewModelTotals(androidx.lifecycle.LiveData<taldarel.model.FoodDiaryMacros> ViewModelTotals, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMyFitnessPal(androidx.lifecycle.LiveData<taldarel.model.MyFitnessPalMeals> ViewModelMyFitnessPal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplayEmpty(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplayEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMeals(androidx.lifecycle.LiveData<java.util.List<taldarel.model.FoodDiaryEntry>> ViewModelMeals, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<taldarel.model.FoodDiaryMacros> viewModelTotals = null;
        // Read once, so the whole pass uses one model even if setViewModel runs meanwhile.
        taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<taldarel.model.MyFitnessPalMeals> viewModelMyFitnessPal = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDisplayEmpty = null;
        java.lang.Integer viewModelDisplayEmptyGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<taldarel.model.FoodDiaryEntry>> viewModelMeals = null;
        int viewModelDisplayEmptyViewGONEViewVISIBLE = 0;
        java.util.List<taldarel.model.FoodDiaryEntry> viewModelMealsGetValue = null;
        taldarel.model.MyFitnessPalMeals viewModelMyFitnessPalGetValue = null;
        taldarel.model.FoodDiaryMacros viewModelTotalsGetValue = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x3b is flags 0x1, 0x2, 0x8, 0x10 and 0x20. For example, a new meals value sets 0x8:
            // 0x8 & 0x3b is nonzero, so all three adapter inputs are re-read, while 0x8 & 0x34 is
            // zero and the empty view is left alone.
            if ((dirtyFlags & 0x3bL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.totals
                        viewModelTotals = viewModel.getTotals();
                        // read viewModel.myFitnessPal
                        viewModelMyFitnessPal = viewModel.getMyFitnessPal();
                        // read viewModel.meals
                        viewModelMeals = viewModel.getMeals();
                    }
                    // Registration follows whatever LiveData the model now returns; with a null
                    // model all three slots receive null, which drops their observers.
                    updateLiveDataRegistration(0, viewModelTotals);
                    updateLiveDataRegistration(1, viewModelMyFitnessPal);
                    updateLiveDataRegistration(3, viewModelMeals);


                    // A missing LiveData or an unset value leaves the local null, and that null is
                    // what bindItems receives.
                    if (viewModelTotals != null) {
                        // read viewModel.totals.getValue()
                        viewModelTotalsGetValue = viewModelTotals.getValue();
                    }
                    if (viewModelMyFitnessPal != null) {
                        // read viewModel.myFitnessPal.getValue()
                        viewModelMyFitnessPalGetValue = viewModelMyFitnessPal.getValue();
                    }
                    if (viewModelMeals != null) {
                        // read viewModel.meals.getValue()
                        viewModelMealsGetValue = viewModelMeals.getValue();
                    }
            }
            // 0x34 is flags 0x4, 0x10 and 0x20, so only a displayEmpty change, a new model or
            // invalidateAll reaches the visibility update.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.displayEmpty
                        viewModelDisplayEmpty = viewModel.getDisplayEmpty();
                    }
                    updateLiveDataRegistration(2, viewModelDisplayEmpty);


                    // safeUnbox below turns a null value into 0, which is View.VISIBLE, so the
                    // empty-state view shows whenever the model, the LiveData or its value is
                    // missing.
                    if (viewModelDisplayEmpty != null) {
                        // read viewModel.displayEmpty.getValue()
                        viewModelDisplayEmptyGetValue = viewModelDisplayEmpty.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.displayEmpty.getValue())
                    viewModelDisplayEmptyViewGONEViewVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplayEmptyGetValue);
            }
        }
        // All three values go to bindItems together, so a change in any one of them redraws the
        // list with the latest of each.
        if ((dirtyFlags & 0x3bL) != 0) {

            taldarel.application.tracking.foodDiary.list.meals.FoodDiaryMealsAdapter.bindItems(this.foodDiaryMealsListView, viewModelMealsGetValue, viewModelMyFitnessPalGetValue, viewModelTotalsGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The Integer is passed straight to setVisibility, so displayEmpty must hold one of
            // View's visibility constants.
            this.scheduleNoEvents.setVisibility(viewModelDisplayEmptyViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.totals
        flag 1 (0x2L): viewModel.myFitnessPal
        flag 2 (0x4L): viewModel.displayEmpty
        flag 3 (0x8L): viewModel.meals
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
