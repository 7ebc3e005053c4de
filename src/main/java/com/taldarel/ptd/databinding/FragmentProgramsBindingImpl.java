/*
 * Binds the programs-list screen to a ProgramsViewModel. loading sets the loading overlay's
 * visibility, listItems fills programsList through ProgramsAdapter.bindItems, and results fills
 * programResultsList through ProgramsSearchAdapter.bindItems. setViewModel, invalidateAll and
 * LiveData callbacks set bits in mDirtyFlags under the binding's lock. executeBindings reads and
 * clears those bits and updates only the affected views. LiveData slots are 0 loading, 1 listItems
 * and 2 results, shared by updateLiveDataRegistration and onFieldChange.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bhappdevelopment.kendallclaggett.R;

public class FragmentProgramsBindingImpl extends FragmentProgramsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // programs_intro has no binding expression, so it is found by its id rather than by a
        // binding tag and takes index 4 in the bindings array.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.programs_intro, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentProgramsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 covers tagged indices 0 to 3 plus programs_intro at index 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentProgramsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 4 goes to programsIntro and index 1 to programsList; the intro view is not among
        // the views whose tag is cleared below.
        super(bindingComponent, root, 3
            , (taldarel.shared.ui.LoadingOverlay) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.loadingOverlay.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.programResultsList.setTag(null);
        this.programsList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 (0x10) is part of every mask tested in executeBindings, so this forces a
                // full rebind.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until the first executeBindings, because the flags start as all ones.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the viewModel variable; any other id returns false and leaves the binding
        // unchanged.
        if (2 == variableId) {
            setViewModel((taldarel.application.programs.list.ProgramsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable taldarel.application.programs.list.ProgramsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is flag 3, which lies inside all three masks, so replacing the model refetches
            // and re-registers loading, listItems and results.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps a slot back to its bit: slot 0 to 0x1, 1 to 0x2, 2 to 0x4. Unknown slots return
        // false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelListItems((androidx.lifecycle.LiveData<java.util.List<taldarel.model.ProgramListItem>>) object, fieldId);
            case 2 :
                return onChangeViewModelResults((androidx.lifecycle.LiveData<java.util.List<taldarel.model.ProgramListItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLoading, int fieldId) {
        // Only field id 0, the whole-value change that LiveData reports, marks the flag.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelListItems(androidx.lifecycle.LiveData<java.util.List<taldarel.model.ProgramListItem>> ViewModelListItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResults(androidx.lifecycle.LiveData<java.util.List<taldarel.model.ProgramListItem>> ViewModelResults, int fieldId) {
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
            // Taking and zeroing the flags in one synchronized block keeps changes made during the
            // pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.util.List<taldarel.model.ProgramListItem>> viewModelResults = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = 0;
        androidx.lifecycle.LiveData<java.util.List<taldarel.model.ProgramListItem>> viewModelListItems = null;
        taldarel.application.programs.list.ProgramsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoading = null;
        java.util.List<taldarel.model.ProgramListItem> viewModelListItemsGetValue = null;
        java.lang.Integer androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1 = 0;
        java.util.List<taldarel.model.ProgramListItem> viewModelResultsGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 (flags 0, 3, 4): loading changed, a new model was set, or invalidateAll
            // ran.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(0, viewModelLoading);


                    // A null LiveData or a null value ends up as 0 after safeUnbox, which is
                    // View.VISIBLE for the overlay.
                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1 = viewModelLoading.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1);
            }
            // Mask 0x1a (flags 1, 3, 4); a null LiveData or null value leaves
            // viewModelListItemsGetValue null.
            if ((dirtyFlags & 0x1aL) != 0) {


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
            // Mask 0x1c (flags 2, 3, 4). results is read and registered separately from listItems,
            // so a change to results alone does not rebind programsList.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.results
                        viewModelResults = viewModel.getResults();
                    }
                    updateLiveDataRegistration(2, viewModelResults);


                    if (viewModelResults != null) {
                        // read viewModel.results.getValue()
                        viewModelResultsGetValue = viewModelResults.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // loading has to carry a View visibility constant, since it is passed straight
            // through.
            this.loadingOverlay.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Runs when results changed, the model changed, or everything was invalidated; the
            // list passed may be null.
            taldarel.application.programs.list.ProgramsSearchAdapter.bindItems(this.programResultsList, viewModelResultsGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Same for the main list, fed from listItems under mask 0x1a.
            taldarel.application.programs.list.ProgramsAdapter.bindItems(this.programsList, viewModelListItemsGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.listItems
        flag 2 (0x4L): viewModel.results
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
