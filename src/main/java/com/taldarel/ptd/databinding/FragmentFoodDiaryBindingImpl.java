/*
 * Binds the food diary fragment's layout to a FoodDiaryViewModel. Three LiveData values, loading,
 * currentDate and saving, feed the date text and the visibility of the loading and saving
 * overlays. Setting the model, or a change in any observed LiveData, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings takes and clears the bits under the instance lock, re-reads
 * and re-registers only the affected LiveData, then writes the matching views.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bhappdevelopment.kendallclaggett.R;

public class FragmentFoodDiaryBindingImpl extends FragmentFoodDiaryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 8 hold views with an id but no expression. Slots 0 to 3 hold the tagged views
        // that carry expressions or are the root: frameLayout2, the date text and both overlays.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 4);
        sViewsWithIds.put(com.taldarel.ptd.R.id.linearLayout, 5);
        sViewsWithIds.put(R.id.foodDiaryCalendar, 6);
        sViewsWithIds.put(com.taldarel.ptd.R.id.foodDiaryTabs, 7);
        sViewsWithIds.put(com.taldarel.ptd.R.id.foodDiaryViewPager, 8);
    }

    /**
     * All bits start set, until the constructor's invalidateAll replaces them with the
     * full-refresh bit 0x10.
     */
    private long mDirtyFlags = -1L;
    public FragmentFoodDiaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 9-slot array for the private constructor to unpack.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentFoodDiaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData local field ids: 0 loading, 1 currentDate, 2 saving.
        // bindings[0] is the root ConstraintLayout, stored as frameLayout2.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (taldarel.shared.ui.LoadingOverlay) bindings[2]
            , (taldarel.shared.ui.SavingOverlay) bindings[3]
            );
        // Clears the binding tags on the tagged views now that mapBindings has found them.
        this.foodDiaryDate.setTag(null);
        this.frameLayout2.setTag(null);
        this.loadingOverlay.setTag(null);
        this.savingOverlay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every group mask, so a full refresh re-reads all three values.
                mDirtyFlags = 0x10L;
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
        // variable id 2 is viewModel
        if (2 == variableId) {
            // A value of another type fails with ClassCastException; null clears the model.
            setViewModel((taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel ViewModel) {
        // Bit 0x8 is in all three group masks. A new model therefore re-reads and re-registers
        // every LiveData; with null, both overlays get 0 (View.VISIBLE) and the date text gets
        // null.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the id each LiveData was registered under in executeBindings; unknown ids
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentDate((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSaving((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLoading, int fieldId) {
        // Only fieldId 0 marks the value dirty; returning true makes the base class request a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentDate(androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSaving(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSaving, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives during this pass sets
            // new bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelLoadingGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoading = null;
        taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCurrentDate = null;
        int viewModelLoadingGetInt = 0;
        java.lang.String viewModelCurrentDateGet = null;
        java.lang.Integer viewModelSavingGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSaving = null;
        int viewModelSavingGetInt = 0;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 = loading 0x1 | viewModel 0x8 | full refresh 0x10. A currentDate change alone
            // (0x2) skips this group.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Attaches local field 0's observer to the current LiveData, or detaches it
                    // when null, dropping any previous model's LiveData.
                    updateLiveDataRegistration(0, viewModelLoading);

                    // A missing LiveData or value leaves this null, which safeUnbox turns into 0,
                    // View.VISIBLE.
                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingGet = viewModelLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                    viewModelLoadingGetInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGet);
            }
            // 0x1a = currentDate 0x2 | 0x8 | 0x10; a missing date leaves the text null.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentDate
                        viewModelCurrentDate = viewModel.getCurrentDate();
                    }
                    updateLiveDataRegistration(1, viewModelCurrentDate);

                    if (viewModelCurrentDate != null) {
                        // read viewModel.currentDate.getValue()
                        viewModelCurrentDateGet = viewModelCurrentDate.getValue();
                    }
            }
            // 0x1c = saving 0x4 | 0x8 | 0x10, unboxed the same way as loading.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.saving
                        viewModelSaving = viewModel.getSaving();
                    }
                    updateLiveDataRegistration(2, viewModelSaving);

                    if (viewModelSaving != null) {
                        // read viewModel.saving.getValue()
                        viewModelSavingGet = viewModelSaving.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.saving.getValue())
                    viewModelSavingGetInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSavingGet);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.foodDiaryDate, viewModelCurrentDateGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The value is used directly as a visibility constant; for example, View.GONE (8)
            // hides the overlay.
            this.loadingOverlay.setVisibility(viewModelLoadingGetInt);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.savingOverlay.setVisibility(viewModelSavingGetInt);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.currentDate
        flag 2 (0x4L): viewModel.saving
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
