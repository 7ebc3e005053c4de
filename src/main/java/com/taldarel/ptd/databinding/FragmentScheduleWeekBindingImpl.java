/*
 * Binds the schedule week screen's RecyclerView to two LiveData values of a ScheduleViewModel: a
 * map of event lists keyed by String, and the move permission. setViewModel and LiveData emissions
 * through onFieldChange set bits in mDirtyFlags and request a rebind. executeBindings takes the
 * bits, re-registers observers in slots 0 and 1, and hands each changed value to the matching
 * ScheduleWeekAdapter.bindItems overload.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.Map;

import taldarel.application.schedule.ScheduleViewModel;
import taldarel.application.schedule.week.ScheduleWeekAdapter;
import taldarel.model.ScheduleEvent;

public class FragmentScheduleWeekBindingImpl extends FragmentScheduleWeekBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are found by id; both bound views are located by layout tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentScheduleWeekBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views: index 0 is the ConstraintLayout root and index 1 is the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentScheduleWeekBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: 0 for weekItems and 1 for canMoveEvents.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scheduleWeekListView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks, 0xd and 0xe, so a full invalidate re-reads both LiveData
                // values.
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
        // Only variable id 2 is accepted; any other id returns false.
        if (2 == variableId) {
            setViewModel((ScheduleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ScheduleViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is also in both masks, so a new view model re-registers both observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 carries the week map and slot 1 carries the move permission; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWeekItems((androidx.lifecycle.LiveData<java.util.Map<java.lang.String, java.util.List<ScheduleEvent>>>) object, fieldId);
            case 1 :
                return onChangeViewModelCanMoveEvents((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelWeekItems(androidx.lifecycle.LiveData<java.util.Map<java.lang.String, java.util.List<ScheduleEvent>>> ViewModelWeekItems, int fieldId) {
        // Only fieldId 0, the value itself, marks the bit; returning true makes the base class
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanMoveEvents(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelCanMoveEvents, int fieldId) {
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
            // Taking and zeroing the flags under the lock keeps changes that arrive mid-pass for
            // the next rebind.
            mDirtyFlags = 0;
        }
        Map<String, List<ScheduleEvent>> viewModelWeekItemsGetValue = null;
        ScheduleViewModel viewModel = mViewModel;
        LiveData<Boolean> viewModelCanMoveEvents = null;
        LiveData<Map<String, List<ScheduleEvent>>> viewModelWeekItems = null;
        Boolean viewModelCanMoveEventsGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd means weekItems (0x1), the view model (0x4) or invalidate all (0x8). The 0xe
            // check below uses canMoveEvents (0x2) in place of 0x1.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.weekItems
                    viewModelWeekItems = viewModel.getWeekItems();
                }
                // Moves the slot 0 observer to the current LiveData, or drops it when the view
                // model is null.
                updateLiveDataRegistration(0, viewModelWeekItems);


                if (viewModelWeekItems != null) {
                    // read viewModel.weekItems.getValue()
                    viewModelWeekItemsGetValue = viewModelWeekItems.getValue();
                }
            }
                if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canMoveEvents
                        viewModelCanMoveEvents = viewModel.getCanMoveEvents();
                    }
                    updateLiveDataRegistration(1, viewModelCanMoveEvents);


                    if (viewModelCanMoveEvents != null) {
                        // read viewModel.canMoveEvents.getValue()
                        viewModelCanMoveEventsGetValue = viewModelCanMoveEvents.getValue();
                    }
                }
        }
        // When both values changed, the Boolean overload runs before the map overload.
        if ((dirtyFlags & 0xeL) != 0) {
            ScheduleWeekAdapter.bindItems(this.scheduleWeekListView, viewModelCanMoveEventsGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The static type Map selects this overload. A missing view model or value passes
            // null.
            ScheduleWeekAdapter.bindItems(this.scheduleWeekListView, viewModelWeekItemsGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.weekItems
        flag 1 (0x2L): viewModel.canMoveEvents
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
