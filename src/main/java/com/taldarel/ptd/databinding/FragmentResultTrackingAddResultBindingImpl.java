/*
 * Binds the add-result screen to its view model through one observed LiveData, saving, whose
 * Integer sets the saving overlay's visibility. setViewModel sets flag 1 (0x2), invalidateAll sets
 * flag 2 (0x4), and a change to saving sets flag 0 (0x1) through onFieldChange. executeBindings
 * reads and clears these under the lock and, if any is set, refetches saving, registers it in slot
 * 0 and applies the visibility. The app bar, toolbar and list are located only by id and receive
 * no bound values.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bhappdevelopment.kendallclaggett.R;

public class FragmentResultTrackingAddResultBindingImpl extends FragmentResultTrackingAddResultBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views have no binding expressions, so they are located by id at indices 2 to
        // 4. The toolbar and recyclerView ids come from another package's R class rather than the
        // app's.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(com.thejuki.kformmaster.R.id.toolbar, 3);
        sViewsWithIds.put(com.thejuki.kformmaster.R.id.recyclerView, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentResultTrackingAddResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 5: index 0 is the root layout, 1 the saving overlay, and 2 to 4 the views
        // found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentResultTrackingAddResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used by the saving LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (taldarel.shared.ui.SavingOverlay) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the two views mapped by binding tag have those tags cleared.
        this.savingOverlay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the highest flag, and the only mask used, 0x7, includes it, so this
                // forces the saving visibility to be reapplied.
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
        boolean variableSet = true;
        // Only id 2, the viewModel variable, is accepted; anything else returns false.
        if (2 == variableId) {
            setViewModel((taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingAddResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingAddResultViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 1 (0x2) falls inside 0x7, so a new model triggers a refetch and re-registration
            // of saving.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSaving((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSaving(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSaving, int fieldId) {
        // LiveData reports its changes with field id 0; other ids are ignored.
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
            // Snapshot and clear under the lock, so a change during the pass schedules another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelSavingGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSaving = null;
        taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingAddResultViewModel viewModel = mViewModel;
        java.lang.Integer viewModelSavingGetValue1 = 0;

        // All three flags lead to the same work here, since 0x7 = 0x1 | 0x2 | 0x4.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.saving
                    viewModelSaving = viewModel.getSaving();
                }
                updateLiveDataRegistration(0, viewModelSaving);


                // With no model, or with a null value, safeUnbox gives 0, so the overlay becomes
                // visible (View.VISIBLE is 0).
                if (viewModelSaving != null) {
                    // read viewModel.saving.getValue()
                    viewModelSavingGetValue1 = viewModelSaving.getValue();
                }


                // read ViewDataBinding.safeUnbox(viewModel.saving.getValue())
                viewModelSavingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSavingGetValue1);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // saving holds a visibility constant; for example, View.GONE (8) hides the overlay.
            this.savingOverlay.setVisibility(viewModelSavingGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.saving
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
