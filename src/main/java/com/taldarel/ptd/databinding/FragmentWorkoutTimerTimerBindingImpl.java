/*
 * Binds a countdown-timer screen to a WorkoutTimerCountdownViewModel, pushing its hours, minutes
 * and seconds LiveData into three NumberPickers and its running state into the start button's
 * label. Observer callbacks, a new view model and invalidateAll only set bits in mDirtyFlags and
 * ask for a rebind. executeBindings later reads and clears those bits, then refreshes only the
 * views whose bits are set. Bits: 0x1 running, 0x2 minutes, 0x4 hours, 0x8 seconds, 0x10 view
 * model, 0x20 everything. Each mask below adds 0x10 and 0x20, so a new view model or a full
 * invalidation refreshes every view.
 */
package com.taldarel.ptd.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.NumberPickerBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.taldarel.ptd.R;

import taldarel.application.workout.timer.WorkoutTimerCountdownViewModel;

public class FragmentWorkoutTimerTimerBindingImpl extends FragmentWorkoutTimerTimerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array that mapBindings fills; slots 1 to 4 are
        // not listed here and are filled from the layout's own view tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.num_pickers, 5);
        sViewsWithIds.put(R.id.textView, 6);
        sViewsWithIds.put(R.id.textView2, 7);
        sViewsWithIds.put(R.id.textView3, 8);
        sViewsWithIds.put(com.taldarel.ptd.R.id.workout_timer_countdown_reset, 9);
    }
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll narrows it to 0x20.
     * All reads and writes hold the lock on this binding, because observer callbacks and
     * executeBindings can touch it at different times.
     */
    private long mDirtyFlags = -1L;
    
    public FragmentWorkoutTimerTimerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the root at index 0 plus the nine views from indices 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    
    private FragmentWorkoutTimerTimerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves four LiveData observer slots, local field ids 0 to 3, used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 4

                /* numBindings */
                , (ConstraintLayout) bindings[0]

                /* root */
                , (LinearLayout) bindings[5]

                , (NumberPicker) bindings[1]

                /* numpickerHours */
                , (NumberPicker) bindings[2]

                /* numpickerMinutes */
                , (NumberPicker) bindings[3]

                /* numpickerSeconds */
                , (TextView) bindings[6]

                /* textView */
                , (TextView) bindings[7]

                /* textView2 */
                , (TextView) bindings[8]

                /* textView3 */
                , (Button) bindings[9]

                /* workoutTimerCountdownReset */
                , (Button) bindings[4]
                /* workoutTimerCountdownStart */
        );
        // Clears the tags that were used to locate these views during mapping.
        this.frameLayout21.setTag(null);
        this.numpickerHours.setTag(null);
        this.numpickerMinutes.setTag(null);
        this.numpickerSeconds.setTag(null);
        this.workoutTimerCountdownStart.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x20 is part of every mask in executeBindings, so the next pass re-reads all
                // four LiveData values.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for variable id 2; any other id is ignored and reported as not set.
        boolean variableSet = true;
        // 2 is the id of the "viewModel" variable
        if (2 == variableId) {
            setViewModel((WorkoutTimerCountdownViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WorkoutTimerCountdownViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Marks the view model as changed so that every LiveData is looked up again and
            // re-registered on the new instance.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot given to updateLiveDataRegistration: 0 running, 1
        // minutes, 2 hours, 3 seconds. A true result asks the binding to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsRunning((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMins((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelHrs((LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelSecs((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsRunning(LiveData<Boolean> viewModelIsRunning, int fieldId) {
        // Only fieldId 0, a change to the whole LiveData value, marks the view dirty; any other id
        // returns false and is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMins(LiveData<Integer> viewModelMins, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHrs(LiveData<Integer> viewModelHrs, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecs(LiveData<Integer> viewModelSecs, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and resets them in one locked step, so a change that arrives during
            // this pass sets fresh bits and is handled by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelIsRunningText = null;
        LiveData<Boolean> viewModelIsRunning = null;
        WorkoutTimerCountdownViewModel viewModel = mViewModel;
        int viewModelMinsGetValue = 0;
        LiveData<Integer> viewModelMins = null;
        int viewModelHrsGetValue = 0;
        LiveData<Integer> viewModelHrs = null;
        int viewModelSecsGetValue = 0;
        LiveData<Integer> viewModelSecs = null;
        boolean viewModelIsRunningGetValue = false;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 means the running state, the view model or a full invalidation has changed.
            if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isRunning
                            viewModelIsRunning = viewModel.isRunning();
                        }
                        // This also runs when the view model is null, so registering null in slot
                        // 0 stops observing the old LiveData.
                        updateLiveDataRegistration(0, viewModelIsRunning);

                        // read viewModel.isRunning.getValue()
                        viewModelIsRunningGetValue = ViewDataBinding.safeUnbox(
                                viewModelIsRunning != null ? viewModelIsRunning.getValue() : null);
                    if((dirtyFlags & 0x31L) != 0) {
                        if(viewModelIsRunningGetValue) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }

                        // The label is chosen from the boolean. If the value is true,
                        // R.string.time_button_pause is used; otherwise R.string.time_button_start
                        // is used.
                        viewModelIsRunningText = workoutTimerCountdownStart.getResources().getString(
                                viewModelIsRunningGetValue ? R.string.time_button_pause : R.string.time_button_start);
            }
            // Example: if only the minutes LiveData changed, dirtyFlags is 0x2. The mask 0x31
            // gives 0 and 0x32 gives non-zero, so only minutes are read here and only
            // numpickerMinutes is set below.
            if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getMins
                            viewModelMins = viewModel.getMins();
                        }
                        updateLiveDataRegistration(1, viewModelMins);

                        // read viewModel.getMins.getValue()
                        viewModelMinsGetValue = ViewDataBinding.safeUnbox(
                                viewModelMins != null ? viewModelMins.getValue() : null);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getHrs
                            viewModelHrs = viewModel.getHrs();
                        }
                        updateLiveDataRegistration(2, viewModelHrs);

                        // read viewModel.getHrs.getValue()
                        viewModelHrsGetValue = ViewDataBinding.safeUnbox(
                                viewModelHrs != null ? viewModelHrs.getValue() : null);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getSecs
                            viewModelSecs = viewModel.getSecs();
                        }
                        updateLiveDataRegistration(3, viewModelSecs);

                        // read viewModel.getSecs.getValue()
                        viewModelSecsGetValue = ViewDataBinding.safeUnbox(
                                viewModelSecs != null ? viewModelSecs.getValue() : null);
            }
        }
        // The view updates use the same masks as the reads above, so a picker is only written when
        // its value was just read in this pass.
        if ((dirtyFlags & 0x34L) != 0) {
            NumberPickerBindingAdapter.setValue(this.numpickerHours, viewModelHrsGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            NumberPickerBindingAdapter.setValue(this.numpickerMinutes, viewModelMinsGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            NumberPickerBindingAdapter.setValue(this.numpickerSeconds, viewModelSecsGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.workoutTimerCountdownStart, viewModelIsRunningText);
        }
    }
}
