/*
 * Feeds the meal list RecyclerView from a LiveData list on the view model. The root layout and
 * list are found by tag, and the app bar and toolbar by id. A view model change, a meals emission
 * or a full invalidation each set a bit in mDirtyFlags and request a rebind. executeBindings
 * clears the bits, rereads the meals LiveData, and passes its list to the section adapter's
 * bindItems.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bhappdevelopment.kendallclaggett.R;

public class FragmentMyFitnessPalBindingImpl extends FragmentMyFitnessPalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 and 3 hold the untagged app bar and toolbar; slots 0 and 1 are the tagged root
        // and list.
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(com.thejuki.kformmaster.R.id.toolbar, 3);
    }
    /**
     * The root layout has no base class field, so this class keeps it to clear its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMyFitnessPalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, meal list, app bar and toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMyFitnessPalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, slot 0, for the meals LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mfpMealListView.setTag(null);
        setRootTag(root);
        // Runs after the all-ones initializer, setting the start value to 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here 0x4 is the full-invalidation bit, since this binding has one LiveData and
                // one variable before it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 2 is accepted; any other id returns false.
        boolean variableSet = true;
        // 2 is the id of the viewModel variable
        if (2 == variableId) {
            setViewModel((taldarel.application.tracking.foodDiary.mfp.MyFitnessPalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable taldarel.application.tracking.foodDiary.mfp.MyFitnessPalViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks the view model, so the next pass rereads meals and moves the slot 0
            // registration to the new LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered LiveData; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMeals((androidx.lifecycle.LiveData<java.util.List<taldarel.model.MyFitnessPalMeal>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMeals(androidx.lifecycle.LiveData<java.util.List<taldarel.model.MyFitnessPalMeal>> ViewModelMeals, int fieldId) {
        // field id 0 means the whole value changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing inside the lock keeps a meals emission raised during this pass for the next
            // one.
            mDirtyFlags = 0;
        }
        java.util.List<taldarel.model.MyFitnessPalMeal> viewModelMealsGetValue = null;
        taldarel.application.tracking.foodDiary.mfp.MyFitnessPalViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.util.List<taldarel.model.MyFitnessPalMeal>> viewModelMeals = null;

        // 0x7 covers all three bits. Example: a meals emission gives 0x1 & 0x7 = 0x1, so the list
        // is reread, and a new view model gives 0x2, which also passes.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.meals
                    viewModelMeals = viewModel.getMeals();
                }
                // With no view model this unregisters slot 0 and the list stays null.
                updateLiveDataRegistration(0, viewModelMeals);


                if (viewModelMeals != null) {
                    // read viewModel.meals.getValue()
                    viewModelMealsGetValue = viewModelMeals.getValue();
                }
        }
        // The same mask as above, so the adapter is called on every pass that reread the list,
        // including with null.
        if ((dirtyFlags & 0x7L) != 0) {

            taldarel.application.tracking.foodDiary.mfp.MyFitnessPalSectionAdapter.bindItems(this.mfpMealListView, viewModelMealsGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.meals
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
