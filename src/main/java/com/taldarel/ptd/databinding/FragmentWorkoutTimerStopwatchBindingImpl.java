package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.taldarel.ptd.R;

import taldarel.application.workout.timer.WorkoutTimerStopwatchViewModel;

public class FragmentWorkoutTimerStopwatchBindingImpl extends FragmentWorkoutTimerStopwatchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.timer_stopwatch_reset, 2);
    }

    public FragmentWorkoutTimerStopwatchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentWorkoutTimerStopwatchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            );
        this.frameLayout20.setTag(null);
        this.timerStopwatchStart.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (2 == variableId) {
            setViewModel((WorkoutTimerStopwatchViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WorkoutTimerStopwatchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsRunning((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsRunning(LiveData<Boolean> ViewModelIsRunning, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelStartText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsRunning = null;
        boolean viewModelIsRunningGetValue = false;
        java.lang.String androidStringTimeButtonPause = null;
        java.lang.String androidStringTimeButtonStart = null;
        taldarel.application.workout.timer.WorkoutTimerStopwatchViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isRunning
                        ViewModelIsRunning = viewModel.isRunning();
                    }
                    updateLiveDataRegistration(0, ViewModelIsRunning);


                    if (ViewModelIsRunning != null) {
                        // read viewModel.isRunning.getValue()
                        viewModelIsRunningGetValue = ViewDataBinding.safeUnbox(ViewModelIsRunning.getValue());
                    }

                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelIsRunningGetValue) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                    // read ViewModel.isRunning ? @string/time_button_pause : @string/time_button_start
                    viewModelStartText = ((viewModelIsRunningGetValue) ? (androidStringTimeButtonPause = timerStopwatchStart.getResources().getString(com.taldarel.ptd.R.string.time_button_pause)) : (androidStringTimeButtonStart = timerStopwatchStart.getResources().getString(com.taldarel.ptd.R.string.time_button_start)));
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timerStopwatchStart, viewModelStartText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isRunning
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): ViewModel.isRunning ? @string/time_button_pause : @string/time_button_start
        flag 4 (0x10L): ViewModel.isRunning ? @string/time_button_pause : @string/time_button_start
    flag mapping end*/
}
