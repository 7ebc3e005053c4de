/*
 * Drives the food item search layout from a FoodDiaryAddMealViewModel through four LiveData. Three
 * Integer values set the visibility of the loading panel, the results list and the no-results
 * panel. The fourth, a list of FoodItemResult, goes to FoodDiaryItemSearchAdapter.bindItems. Each
 * LiveData owns one observer slot and one bit of mDirtyFlags; setViewModel sets the view model
 * bit, each change callback sets its own bit, and executeBindings re-reads, re-registers and
 * applies only the dirty parts. The constructor's invalidateAll ensures a first full pass.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bhappdevelopment.kendallclaggett.R;

public class FragmentFoodDiaryItemSearchBindingImpl extends FragmentFoodDiaryItemSearchBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These five views are found by id into slots 4 to 8. Slots 0 to 3 (root, results list and
        // the two panels) are found by tag, and the constructor clears those tags.
        sViewsWithIds.put(R.id.search, 4);
        sViewsWithIds.put(com.taldarel.ptd.R.id.imageView34, 5);
        sViewsWithIds.put(R.id.search_input, 6);
        sViewsWithIds.put(R.id.cancel, 7);
        sViewsWithIds.put(R.id.loadingOverlay, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentFoodDiaryItemSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root, three tagged views and five views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentFoodDiaryItemSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one per LiveData, observed in slots 0 to 3.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (taldarel.shared.ui.LoadingOverlay) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These tags only served to locate the views while mapping.
        this.searchLoadingResults.setTag(null);
        this.searchNoResults.setTag(null);
        this.searchResults.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 has no source of its own. It lies inside every mask tested in
                // executeBindings (0x31, 0x32, 0x34 and 0x38), so every section runs.
                mDirtyFlags = 0x20L;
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
        boolean variableSet = true;
        // variable id of viewModel
        if (2 == variableId) {
            setViewModel((taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is also in every section mask, so a new view model re-reads and re-registers
            // all four LiveData.
            mDirtyFlags |= 0x10L;
        }
        // 2 is the viewModel property id, the same one setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and slot N sets dirty bit
        // 1 << N.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDisplaySearchLoadingResults((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelDisplaySearchResults((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelDisplaySearchNoResults((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelSearchResults((androidx.lifecycle.LiveData<java.util.List<taldarel.model.FoodItemResult>>) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for all properties in the handlers below
    private boolean onChangeViewModelDisplaySearchLoadingResults(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplaySearchLoadingResults, int fieldId) {
        // Returning true makes the base class schedule a rebind; any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 belongs only to mask 0x31, so only the loading panel is redone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplaySearchResults(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplaySearchResults, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 belongs only to mask 0x32, so only the results list's visibility is
                    // redone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplaySearchNoResults(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplaySearchNoResults, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x4 belongs only to mask 0x34, the no-results panel.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchResults(androidx.lifecycle.LiveData<java.util.List<taldarel.model.FoodItemResult>> ViewModelSearchResults, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x8 belongs only to mask 0x38, so the list items are rebound without
                    // touching any visibility.
                    mDirtyFlags |= 0x8L;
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
            // Because the mask is cleared under the lock, a change during this pass sets new bits
            // and leads to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDisplaySearchLoadingResults = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDisplaySearchResults = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDisplaySearchNoResults = null;
        androidx.lifecycle.LiveData<java.util.List<taldarel.model.FoodItemResult>> viewModelSearchResults = null;
        java.util.List<taldarel.model.FoodItemResult> viewModelSearchResultsGetValue = null;
        java.lang.Integer viewModelDisplaySearchLoadingResultsGetValue = null;
        // A skipped section leaves its value at 0, but that value is never applied, because the
        // apply step tests the same mask.
        int safeUnboxViewModelDisplaySearchLoadingResults = 0;
        java.lang.Integer viewModelDisplaySearchResultsGetValue = null;
        int safeUnboxViewModelDisplaySearchResults = 0;
        java.lang.Integer viewModelDisplaySearchNoResultsGetValue = null;
        int safeUnboxViewModelDisplaySearchNoResults = 0;

        // 0x3f is the union of all six bits.
        if ((dirtyFlags & 0x3fL) != 0) {



                // Example: a loading change sets 0x1. 0x1 & 0x31 is nonzero, while 0x1 & 0x32,
                // 0x34 and 0x38 are all zero, so only this section and the loading panel's
                // setVisibility run.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.displaySearchLoadingResults
                            viewModelDisplaySearchLoadingResults = viewModel.getDisplaySearchLoadingResults();
                        }
                        // Passing null when there is no view model drops the previous observer in
                        // slot 0.
                        updateLiveDataRegistration(0, viewModelDisplaySearchLoadingResults);


                        // A missing LiveData or a null value becomes 0 after safeUnbox, which is
                        // View.VISIBLE.
                        if (viewModelDisplaySearchLoadingResults != null) {
                            // read viewModel.displaySearchLoadingResults.getValue()
                            viewModelDisplaySearchLoadingResultsGetValue = viewModelDisplaySearchLoadingResults.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.displaySearchLoadingResults.getValue())
                        safeUnboxViewModelDisplaySearchLoadingResults = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplaySearchLoadingResultsGetValue);
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.displaySearchResults
                            viewModelDisplaySearchResults = viewModel.getDisplaySearchResults();
                        }
                        updateLiveDataRegistration(1, viewModelDisplaySearchResults);


                        // As with the loading panel, a null here ends up as visibility 0.
                        if (viewModelDisplaySearchResults != null) {
                            // read viewModel.displaySearchResults.getValue()
                            viewModelDisplaySearchResultsGetValue = viewModelDisplaySearchResults.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.displaySearchResults.getValue())
                        safeUnboxViewModelDisplaySearchResults = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplaySearchResultsGetValue);
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.displaySearchNoResults
                            viewModelDisplaySearchNoResults = viewModel.getDisplaySearchNoResults();
                        }
                        updateLiveDataRegistration(2, viewModelDisplaySearchNoResults);


                        // A null LiveData or value unboxes to 0, making the no-results panel
                        // visible.
                        if (viewModelDisplaySearchNoResults != null) {
                            // read viewModel.displaySearchNoResults.getValue()
                            viewModelDisplaySearchNoResultsGetValue = viewModelDisplaySearchNoResults.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.displaySearchNoResults.getValue())
                        safeUnboxViewModelDisplaySearchNoResults = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplaySearchNoResultsGetValue);
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.searchResults
                            viewModelSearchResults = viewModel.getSearchResults();
                        }
                        // Registering slot 3 lets a new result list set bit 0x8.
                        updateLiveDataRegistration(3, viewModelSearchResults);


                        if (viewModelSearchResults != null) {
                            // read viewModel.searchResults.getValue()
                            viewModelSearchResultsGetValue = viewModelSearchResults.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The Integer goes straight to setVisibility, so the view model must hold View
            // constants such as VISIBLE, INVISIBLE or GONE.
            this.searchLoadingResults.setVisibility(safeUnboxViewModelDisplaySearchLoadingResults);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // bindItems receives the list, or null when there is no view model or no value.
            taldarel.application.tracking.foodDiary.search.FoodDiaryItemSearchAdapter.bindItems(this.searchResults, viewModelSearchResultsGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.searchNoResults.setVisibility(safeUnboxViewModelDisplaySearchNoResults);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The results list's visibility is set apart from its items and is driven by bit 0x2,
            // not 0x8.
            this.searchResults.setVisibility(safeUnboxViewModelDisplaySearchResults);
        }
    }
    /**
     * All ones until the constructor's invalidateAll narrows it to 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.displaySearchLoadingResults
        flag 1 (0x2L): viewModel.displaySearchResults
        flag 2 (0x4L): viewModel.displaySearchNoResults
        flag 3 (0x8L): viewModel.searchResults
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
