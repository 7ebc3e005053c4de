/*
 * Binds a schedule day screen to a ScheduleViewModel: four LiveData values drive the
 * RecyclerView's items, its move permission, and the visibility of both the list and the empty-day
 * view. Changes are recorded as bits in mDirtyFlags, either by setViewModel or by onFieldChange
 * when an observed LiveData emits, and each of these paths requests a rebind. executeBindings then
 * takes and clears the bits, re-reads only the values they cover, re-registers observers in slots
 * 0 to 3, and pushes the results into the views. The flag mapping at the end of the class gives
 * the meaning of each bit.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.taldarel.ptd.R;

import java.util.List;

import taldarel.application.schedule.ScheduleViewModel;
import taldarel.application.schedule.day.ScheduleDayAdapter;
import taldarel.model.ScheduleEvent;

public class FragmentScheduleDayBindingImpl extends FragmentScheduleDayBinding  {

    /**
     * No included layouts, so mapBindings resolves views only by binding tag or by id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views are found by id rather than by a binding tag. The values 3 and 4 are their
        // indices in the bindings array, after the tagged views at 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView31, 3);
        sViewsWithIds.put(R.id.textView24, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentScheduleDayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 5 views, indexed by the layout tags and by sViewsWithIds.
        // The private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentScheduleDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData observer slots, matching the ids 0 to 3 passed to
        // updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to locate the bound views.
        this.mboundView0.setTag(null);
        this.scheduleDayListView.setTag(null);
        this.scheduleNoEvents.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Schedules a first full pass, so the views are filled as soon as a rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning is enough here because 0x20 is part of every mask tested in
                // executeBindings. For example, 0x20 & 0x31 and 0x20 & 0x38 are both nonzero, so
                // every value is re-read.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, until executeBindings has taken the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is handled; any other id leaves the binding untouched and returns
        // false.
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
            // Bit 0x10 is part of all four masks, so a new view model re-reads all four LiveData
            // values and moves their observers to the new instances.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is displayDayEmpty, 1 is
        // dayItems, 2 is canMoveEvents and 3 is displayDaySchedule. An unknown slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDisplayDayEmpty((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelDayItems((androidx.lifecycle.LiveData<java.util.List<ScheduleEvent>>) object, fieldId);
            case 2 :
                return onChangeViewModelCanMoveEvents((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelDisplayDaySchedule((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDisplayDayEmpty(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplayDayEmpty, int fieldId) {
        // Only fieldId 0, the LiveData value itself, sets the bit. Returning true tells the base
        // class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDayItems(androidx.lifecycle.LiveData<java.util.List<ScheduleEvent>> ViewModelDayItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanMoveEvents(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelCanMoveEvents, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplayDaySchedule(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplayDaySchedule, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change arriving during this pass sets fresh
        // bits for the next rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelDisplayDayEmptyInt0 = 0;
        List<ScheduleEvent> viewModelDayItemsGetValue = null;
        ScheduleViewModel viewModel = mViewModel;
        LiveData<List<ScheduleEvent>> viewModelDayItems = null;
        Boolean viewModelCanMoveEventsGetValue = null;
        MutableLiveData<Integer> viewModelDisplayDaySchedule = null;
        int viewModelDisplayDayScheduleSafeUnbox = 0;
        LiveData<Boolean> viewModelCanMoveEvents = null;
        MutableLiveData<Integer> viewModelDisplayDayEmpty = null;

        // 0x3f covers all six bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 means displayDayEmpty (0x1), the view model (0x10) or invalidate all (0x20).
            // The later masks 0x32, 0x34 and 0x38 swap 0x1 for 0x2, 0x4 and 0x8.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.displayDayEmpty
                    viewModelDisplayDayEmpty = viewModel.getDisplayDayEmpty();
                }
                // Moves the slot 0 observer from any previous LiveData to the current one, or
                // drops it when the view model is null.
                updateLiveDataRegistration(0, viewModelDisplayDayEmpty);

                // read safeUnbox(viewModel.displayDayEmpty.getValue())
                viewModelDisplayDayEmptyInt0 = ViewDataBinding.safeUnbox(viewModelDisplayDayEmpty != null ? viewModelDisplayDayEmpty.getValue() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.dayItems
                    viewModelDayItems = viewModel.getDayItems();
                }
                updateLiveDataRegistration(1, viewModelDayItems);


                // The list stays null when there is no view model or no value, and that null is
                // what the adapter receives.
                if (viewModelDayItems != null) {
                    // read viewModel.dayItems.getValue()
                    viewModelDayItemsGetValue = viewModelDayItems.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.canMoveEvents
                    viewModelCanMoveEvents = viewModel.getCanMoveEvents();
                }
                updateLiveDataRegistration(2, viewModelCanMoveEvents);


                if (viewModelCanMoveEvents != null) {
                    // read viewModel.canMoveEvents.getValue()
                    viewModelCanMoveEventsGetValue = viewModelCanMoveEvents.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.displayDaySchedule
                    viewModelDisplayDaySchedule = viewModel.getDisplayDaySchedule();
                }
                updateLiveDataRegistration(3, viewModelDisplayDaySchedule);

                // read safeUnbox(viewModel.displayDaySchedule.getValue())
                viewModelDisplayDayScheduleSafeUnbox = ViewDataBinding.safeUnbox(viewModelDisplayDaySchedule != null ? viewModelDisplayDaySchedule.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The static type List selects this bindItems overload.
            ScheduleDayAdapter.bindItems(this.scheduleDayListView, viewModelDayItemsGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The Boolean overload receives the move permission, which is null when no view model
            // is set.
            ScheduleDayAdapter.bindItems(this.scheduleDayListView, viewModelCanMoveEventsGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The integer is used directly as a View visibility. An unset value gives 0, which
            // Android treats as VISIBLE.
            this.scheduleDayListView.setVisibility(viewModelDisplayDayScheduleSafeUnbox);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The same rule applies to the empty-day view, so a missing displayDayEmpty value
            // leaves it visible.
            this.scheduleNoEvents.setVisibility(viewModelDisplayDayEmptyInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.displayDayEmpty
        flag 1 (0x2L): viewModel.dayItems
        flag 2 (0x4L): viewModel.canMoveEvents
        flag 3 (0x8L): viewModel.displayDaySchedule
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
