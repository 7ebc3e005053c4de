/*
 * Connects the messenger channel list screen's views to a view model that exposes a loading
 * LiveData and a channels LiveData. The constructor looks up the views once, then schedules a full
 * first pass. Setting a view model or receiving a LiveData change sets bits in mDirtyFlags, and a
 * rebind is requested. executeBindings then takes and clears those bits under the same lock,
 * rereads only the affected values, and pushes the channel list into the RecyclerView and the
 * loading value into the overlay.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bhappdevelopment.kendallclaggett.R;

public class FragmentMessengerChannelsBindingImpl extends FragmentMessengerChannelsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps untagged view ids to slots 3 to 6 of the array mapBindings fills; slots 0 to 2 hold
        // the tagged root, list and loading overlay, so the array needs 7 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentBlocker, 3);
        sViewsWithIds.put(R.id.disabledAlert, 4);
        sViewsWithIds.put(com.taldarel.ptd.R.id.imageView, 5);
        sViewsWithIds.put(com.taldarel.ptd.R.id.textView4, 6);
    }

    public FragmentMessengerChannelsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree once and returns the views by slot index, which the
        // private constructor then casts into the base class fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMessengerChannelsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData slots: slot 0 for loading and slot 1 for
        // channels, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (taldarel.shared.ui.LoadingOverlay) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.channelList.setTag(null);
        this.frameLayout10.setTag(null);
        this.loadingOverlay.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set mDirtyFlags to all ones, so the first pass
        // starts from 0x8, which every mask in executeBindings still matches.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning replaces all pending bits; 0x8 is enough because it lies in masks 0xd
                // and 0xe, so both the loading and channels branches run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x8 from invalidateAll, counts as pending until
            // executeBindings zeroes the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id returns false so the caller can tell this binding has no such variable; a
        // non-null value of another type fails the cast with ClassCastException.
        boolean variableSet = true;
        // 2 is the id of the viewModel variable
        if (2 == variableId) {
            setViewModel((taldarel.application.messages.channels.MessengerChannelsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable taldarel.application.messages.channels.MessengerChannelsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both masks 0xd and 0xe, so a new or null view model makes the next
            // pass reread both LiveData and move both registrations.
            mDirtyFlags |= 0x4L;
        }
        // Listeners of the bindable viewModel property are told first, then a rebind is scheduled
        // rather than run here.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; true means the change set
        // a dirty bit and the views need another pass.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelChannels((androidx.lifecycle.LiveData<java.util.List<taldarel.model.MessengerChannel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLoading, int fieldId) {
        // field id 0 means the whole value changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChannels(androidx.lifecycle.LiveData<java.util.List<taldarel.model.MessengerChannel>> ViewModelChannels, int fieldId) {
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
            // Copying and zeroing inside the lock means a change that arrives during this pass
            // sets new bits for the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<taldarel.model.MessengerChannel> viewModelChannelsGetValue = null;
        int viewModelLoadingValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoading = null;
        androidx.lifecycle.LiveData<java.util.List<taldarel.model.MessengerChannel>> viewModelChannels = null;
        taldarel.application.messages.channels.MessengerChannelsViewModel viewModel = mViewModel;

        // Example: if only the channels LiveData emits, dirtyFlags is 0x2; 0x2 & 0xd is 0 so
        // loading is skipped, while 0x2 & 0xe is 0x2 so the channels are reread and rebound.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // With no view model the LiveData stays null and this call drops any earlier
                    // observer on slot 0, so the loading value stays 0.
                    updateLiveDataRegistration(0, viewModelLoading);


                    // safeUnbox turns a null Integer into 0, so an unset loading value still
                    // yields an int.
                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingValue = ViewDataBinding.safeUnbox(viewModelLoading.getValue());
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.channels
                        viewModelChannels = viewModel.getChannels();
                    }
                    // Slot 1 follows the current channels LiveData; when it changes,
                    // onChangeViewModelChannels sets bit 0x2.
                    updateLiveDataRegistration(1, viewModelChannels);


                    if (viewModelChannels != null) {
                        // read viewModel.channels.getValue()
                        viewModelChannelsGetValue = viewModelChannels.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null view model or unset LiveData passes a null list to bindItems.
            taldarel.application.messages.channels.MessengerChannelsAdapter.bindItems(this.channelList, viewModelChannelsGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The integer goes straight to setVisibility, so the LiveData has to hold a View
            // visibility constant; null or no view model gives 0.
            this.loadingOverlay.setVisibility(viewModelLoadingValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.channels
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
