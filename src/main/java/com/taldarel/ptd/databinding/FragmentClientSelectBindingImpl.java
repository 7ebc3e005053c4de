/*
 * Implements the client selection binding with a dirty bit mask: a new view model, a change to its
 * loading or listItems LiveData, or invalidateAll sets a bit and requests a rebind.
 * executeBindings takes and clears the mask, re-reads only the properties whose masks match, moves
 * its observers to the LiveData it reads, then hands the user list to ClientSelectAdapter and the
 * loading value to the overlay's visibility. Observer callbacks come back through onFieldChange by
 * slot, so slot 0 must stay loading and slot 1 listItems.
 */
package com.taldarel.ptd.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bhappdevelopment.kendallclaggett.R;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import taldarel.application.settings.clientSelect.ClientSelectAdapter;
import taldarel.application.settings.clientSelect.ClientSelectViewModel;
import taldarel.model.User;
import taldarel.shared.ui.LoadingOverlay;

public class FragmentClientSelectBindingImpl extends FragmentClientSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the app bar and toolbar are found by id, in slots 3 and 4; slots 0 to 2 come from tags
     * on the root, list and overlay.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 3);
        sViewsWithIds.put(com.thejuki.kformmaster.R.id.toolbar, 4);
    }
    /**
     * The root layout, kept here because the base class declares no field for it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentClientSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots in all: three tagged views and the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentClientSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots, for loading and listItems.
        super(bindingComponent, root, 2
            , (AppBarLayout) bindings[3]
            , (RecyclerView) bindings[1]
            , (LoadingOverlay) bindings[2]
            , (Toolbar) bindings[4]
            );
        this.clientsListView.setTag(null);
        this.loadingOverlay.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches both update masks, 0xd and 0xe, so the next pass refreshes
                // both the list and the overlay.
                mDirtyFlags = 0x8L;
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
        // 2 is the binding id of the "viewModel" variable
        if (2 == variableId) {
            setViewModel((ClientSelectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ClientSelectViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 belongs to both update masks, so a new or null view model re-reads both
            // properties and re-points the observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot and fieldId 0 marks a change to the LiveData
        // value; any other slot or field is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelListItems((LiveData<List<User>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(MutableLiveData<Integer> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelListItems(LiveData<List<User>> ViewModelListItems, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a change that arrives during this pass set a new bit
            // for the next pass.
            mDirtyFlags = 0;
        }
        ClientSelectViewModel viewModel = mViewModel;
        LiveData<List<User>> viewModelListItems = null;
        int viewModelLoadingInt0 = 0;
        MutableLiveData<Integer> viewModelLoading = null;
        List<User> viewModelListItemsGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8: a loading change alone (0x1) refreshes the overlay and
            // leaves the list untouched, while 0x2 from listItems does the reverse through 0xe.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(0, viewModelLoading);


                    // read ViewModel.loading.getValue()
                    viewModelLoadingInt0 = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.listItems
                        viewModelListItems = viewModel.getListItems();
                    }
                    // A null LiveData here unregisters the observer from the previous view model's
                    // list.
                    updateLiveDataRegistration(1, viewModelListItems);


                    if (viewModelListItems != null) {
                        // read viewModel.listItems.getValue()
                        viewModelListItemsGetValue = viewModelListItems.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The list may be null when there is no view model or no value yet.
            ClientSelectAdapter.bindItems(this.clientsListView, viewModelListItemsGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A missing view model or null loading value unboxes to 0, which is View.VISIBLE, so
            // the overlay is shown.
            this.loadingOverlay.setVisibility(viewModelLoadingInt0);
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
