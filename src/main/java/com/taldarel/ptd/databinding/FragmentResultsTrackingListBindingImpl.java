/*
 * Binds a results-tracking list screen to its view model: a loading overlay's visibility follows
 * the model's loading LiveData, and a RecyclerView's items follow its listItems LiveData. Model
 * changes arrive through setViewModel, and value changes through onFieldChange. Each sets a bit in
 * mDirtyFlags under the instance lock and asks for a rebind. executeBindings later takes and
 * clears those bits and refreshes only the views whose bits are set. The constructor must map the
 * views before clearing their tags and calling invalidateAll, so that the first pass binds
 * everything.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import taldarel.shared.ui.LoadingOverlay;

public class FragmentResultsTrackingListBindingImpl extends FragmentResultsTrackingListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentResultsTrackingListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the layout. The casts below show the slot
        // order: 0 is the root ConstraintLayout, 1 is the RecyclerView and 2 is the
        // LoadingOverlay. With no includes and no id map, only those tagged views are collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentResultsTrackingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData slots: slot 0 is loading and slot 1 is
        // listItems. These match the onFieldChange cases and the updateLiveDataRegistration ids.
        super(bindingComponent, root, 2
            , (LoadingOverlay) bindings[2]
            , (RecyclerView) bindings[1]
            );
        // The layout tags were only needed to find the views in mapBindings, so they are cleared
        // once the views are held in fields.
        this.loadingOverlay.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.resultsTrackingListView.setTag(null);
        setRootTag(root);
        // Invalidating last, after every view field is set, makes the first executeBindings write
        // both the overlay and the list.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the initial all-ones value is replaced. Bit 0x8
                // lies in both masks used by executeBindings (0xd and 0xe), so both groups run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings has work left to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2: viewModel variable id
        if (2 == variableId) {
            setViewModel((taldarel.application.tracking.resultsTracking.list.ResultsTrackingListViewModel) variable);
        }
        else {
            // Returning false tells the caller that this layout declares no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable taldarel.application.tracking.resultsTracking.list.ResultsTrackingListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both masks, so a new model makes executeBindings re-read and
            // re-register both loading and listItems.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration. Any other slot
        // returns false, which means no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelListItems((androidx.lifecycle.LiveData<java.util.List<taldarel.model.ResultTracking>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLoading, int fieldId) {
        // Only fieldId 0, a change of the LiveData value itself, marks the loading bit. Other ids
        // return false and trigger nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelListItems(androidx.lifecycle.LiveData<java.util.List<taldarel.model.ResultTracking>> ViewModelListItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock means a change that arrives during this
        // pass sets a fresh bit and gets its own rebind, instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This default of 0 is the value written when the model or its loading LiveData is null. A
        // null value from getValue is also turned into 0 by safeUnbox below.
        java.lang.Integer viewModelLoadingGetValue = 0;
        androidx.lifecycle.LiveData<java.util.List<taldarel.model.ResultTracking>> viewModelListItems = null;
        taldarel.application.tracking.resultsTracking.list.ResultsTrackingListViewModel viewModel = mViewModel;
        java.util.List<taldarel.model.ResultTracking> viewModelListItemsGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoading = null;

        // 0xd combines loading (0x1), viewModel (0x4) and invalidate-all (0x8). For example, a
        // listItems change alone gives 0x2, and 0x2 & 0xd = 0, so this block is skipped.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // The registration is updated even when the value is null, so the observer moves
                // off a LiveData the current model no longer returns.
                updateLiveDataRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                }
        }
        // 0xe combines listItems (0x2), viewModel (0x4) and invalidate-all (0x8).
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.listItems
                    viewModelListItems = viewModel.getListItems();
                }
                updateLiveDataRegistration(1, viewModelListItems);


                if (viewModelListItems != null) {
                    // read viewModel.listItems.getValue()
                    viewModelListItemsGetValue = viewModelListItems.getValue();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The loading integer is used directly as the View visibility value.
            this.loadingOverlay.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The adapter's static bindItems receives the list. The list is null when there is no
            // model, no LiveData or no value yet.
            taldarel.application.tracking.resultsTracking.list.ResultsTrackingListAdapter.bindItems(this.resultsTrackingListView, viewModelListItemsGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.listItems
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
