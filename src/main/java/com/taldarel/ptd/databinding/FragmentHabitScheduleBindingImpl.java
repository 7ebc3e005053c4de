/*
 * Keeps the habit schedule screen in step with HabitDetailViewModel by observing two LiveData
 * values, the events list and the saving state. A change to either, a new model or invalidateAll
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those
 * bits and runs only the affected half. Events go to HabitScheduleAdapter.bindItems for the list,
 * and saving sets the visibility of savingOverlay. Flag access shares the instance lock because
 * changes can land while a pass runs.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentHabitScheduleBindingImpl extends FragmentHabitScheduleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id lookups, every bound view is found through the layout's binding tags: slot 0
        // is the root, 1 the list and 2 the overlay.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentHabitScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array in that order; the private constructor casts each
        // slot, so the order must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentHabitScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the LiveData slot count, 0 for events and 1 for saving, matching onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (taldarel.shared.ui.SavingOverlay) bindings[2]
            );
        this.habitScheduleListView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.savingOverlay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both 0xd and 0xe, so the next pass refreshes the list and the overlay
                // alike.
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
        // Id 2 is the viewModel id also used in notifyPropertyChanged; other ids return false, and
        // an object of the wrong type under id 2 fails the cast.
        if (2 == variableId) {
            setViewModel((taldarel.application.tracking.habits.detail.HabitDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable taldarel.application.tracking.habits.detail.HabitDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in both masks, so a new model, even null, makes the next pass re-read both
            // LiveData and move both observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots come from updateLiveDataRegistration in executeBindings; an unknown slot returns
        // false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEvents((androidx.lifecycle.LiveData<java.util.List<taldarel.model.HabitEvent>>) object, fieldId);
            case 1 :
                return onChangeViewModelSaving((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the flag and returns true, which makes the base class request a rebind;
     * the saving handler works the same way with bit 0x2.
     */
    private boolean onChangeViewModelEvents(androidx.lifecycle.LiveData<java.util.List<taldarel.model.HabitEvent>> ViewModelEvents, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSaving(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSaving, int fieldId) {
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
        // Snapshot and reset under the lock, so a change made during the pass sets new bits
        // instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        taldarel.application.tracking.habits.detail.HabitDetailViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.util.List<taldarel.model.HabitEvent>> viewModelEvents = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSaving = null;
        int viewModelSavingViewGONEViewVISIBLE = 0;
        java.lang.Integer viewModelSavingGetValue = null;
        java.util.List<taldarel.model.HabitEvent> viewModelEventsGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8. A new events value sets 0x1: 0x1 & 0xd is nonzero, so the
            // list is rebound, but 0x1 & 0xe is zero, so the overlay keeps its visibility.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.events
                        viewModelEvents = viewModel.getEvents();
                    }
                    // A null model yields a null LiveData here, which drops the previous observer
                    // for slot 0.
                    updateLiveDataRegistration(0, viewModelEvents);


                    if (viewModelEvents != null) {
                        // read viewModel.events.getValue()
                        viewModelEventsGetValue = viewModelEvents.getValue();
                    }
            }
            // 0xe is 0x2, 0x4 and 0x8, so only a saving change, a new model or invalidateAll
            // reaches the overlay.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.saving
                        viewModelSaving = viewModel.getSaving();
                    }
                    updateLiveDataRegistration(1, viewModelSaving);


                    // A missing LiveData or an unset value stays null, and safeUnbox maps null to
                    // 0, which is View.VISIBLE, so the overlay shows until a value arrives.
                    if (viewModelSaving != null) {
                        // read viewModel.saving.getValue()
                        viewModelSavingGetValue = viewModelSaving.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.saving.getValue())
                    viewModelSavingViewGONEViewVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSavingGetValue);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // bindItems may receive null whenever the model, the LiveData or its value is missing.
            taldarel.application.tracking.habits.detail.schedule.HabitScheduleAdapter.bindItems(this.habitScheduleListView, viewModelEventsGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The saving Integer is used directly as a visibility, so it must be one of View's
            // visibility constants.
            this.savingOverlay.setVisibility(viewModelSavingViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.events
        flag 1 (0x2L): viewModel.saving
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
