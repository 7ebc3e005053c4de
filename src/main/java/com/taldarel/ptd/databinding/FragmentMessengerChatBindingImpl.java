/*
 * Keeps the chat screen's loading and upload overlays in step with two integer LiveData on the
 * chat view model. The message list and input are only looked up and stored, and no value is
 * written to them. A new view model, a LiveData change or a full invalidation each set a bit in
 * mDirtyFlags and request a rebind. executeBindings then reads and clears the bits, rereads only
 * the matching LiveData, and writes each value to its overlay's visibility.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bhappdevelopment.kendallclaggett.R;

public class FragmentMessengerChatBindingImpl extends FragmentMessengerChatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Untagged ids go to slots 3 and 4; slots 0 to 2 are the tagged root, loading overlay and
        // upload overlay, so mapBindings needs 5 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chatListView, 3);
        sViewsWithIds.put(R.id.input, 4);
    }

    public FragmentMessengerChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMessengerChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed slots: 0 is loading and 1 is uploading, as dispatched in onFieldChange.
        super(bindingComponent, root, 2
            , (com.stfalcon.chatkit.messages.MessagesList) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.stfalcon.chatkit.messages.MessageInput) bindings[4]
            , (taldarel.shared.ui.LoadingOverlay) bindings[1]
            , (taldarel.shared.ui.UploadingOverlay) bindings[2]
            );
        // Clears the binding markers mapBindings matched on; the message list and input carry
        // none, since they are found by id.
        this.frameLayout10.setTag(null);
        this.loadingOverlay.setTag(null);
        this.uploadingOverlay.setTag(null);
        setRootTag(root);
        // Called after the field initializer, so this overwrites the all-ones start value with
        // 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 appears in masks 0xd and 0xe, so one full invalidation rereads both
                // overlays' values.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit remains set, until the next executeBindings
            // zeroes the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 2 return false and leave the view model unchanged.
        boolean variableSet = true;
        // 2 is the id of the viewModel variable
        if (2 == variableId) {
            setViewModel((taldarel.application.messages.chat.MessengerChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable taldarel.application.messages.chat.MessengerChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 matches both 0xd and 0xe, so swapping view models moves both LiveData
            // registrations on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers come from the updateLiveDataRegistration calls in executeBindings; a
        // slot with no case returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelUploading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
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
    private boolean onChangeViewModelUploading(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelUploading, int fieldId) {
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
            // Taking and zeroing the flags together keeps a change raised during this pass from
            // being cleared before it is handled.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelLoadingValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelUploading = null;
        int viewModelUploadingValue = 0;
        taldarel.application.messages.chat.MessengerChatViewModel viewModel = mViewModel;

        // Example: an upload change alone gives dirtyFlags 0x2; 0x2 & 0xd is 0 so the loading
        // overlay is left alone, and 0x2 & 0xe is nonzero so only the upload overlay is updated.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // A null view model leaves viewModelLoading null, which unregisters slot 0 and
                    // keeps the value at 0.
                    updateLiveDataRegistration(0, viewModelLoading);


                    // A null Integer is unboxed to 0 rather than throwing.
                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingValue = ViewDataBinding.safeUnbox(viewModelLoading.getValue());
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.uploading
                        viewModelUploading = viewModel.getUploading();
                    }
                    // Registers slot 1 on the current uploading LiveData so its emissions reach
                    // onChangeViewModelUploading.
                    updateLiveDataRegistration(1, viewModelUploading);


                    if (viewModelUploading != null) {
                        // read viewModel.uploading.getValue()
                        viewModelUploadingValue = ViewDataBinding.safeUnbox(viewModelUploading.getValue());
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.loadingOverlay.setVisibility(viewModelLoadingValue);
        }
        // Both values go straight to setVisibility, so each LiveData must hold a View visibility
        // constant.
        if ((dirtyFlags & 0xeL) != 0) {

            this.uploadingOverlay.setVisibility(viewModelUploadingValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.uploading
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
