package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taldarel.ptd.R;

public class FragmentWorkoutTimerIntervalsBindingImpl extends FragmentWorkoutTimerIntervalsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView29, 7);
        sViewsWithIds.put(R.id.imageView27, 8);
        sViewsWithIds.put(R.id.textView12, 9);
        sViewsWithIds.put(R.id.imageView28, 10);
        sViewsWithIds.put(com.taldarel.ptd.R.id.workout_timer_interval_reset, 11);
    }

    public FragmentWorkoutTimerIntervalsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentWorkoutTimerIntervalsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[6]
            );
        this.frameLayout22.setTag(null);
        this.timerReps.setTag(null);
        this.timerRestMins.setTag(null);
        this.timerRestSecs.setTag(null);
        this.timerWorkMins.setTag(null);
        this.timerWorkSecs.setTag(null);
        this.workoutTimerIntervalStart.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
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
            setViewModel((taldarel.application.workout.timer.WorkoutTimerIntervalsViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable taldarel.application.workout.timer.WorkoutTimerIntervalsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWorkSecs((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelRestMins((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelIsRunning((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelWorkMins((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelRestSecs((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelReps((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelWorkSecs(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelWorkSecs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRestMins(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelRestMins, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRunning(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsRunning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWorkMins(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelWorkMins, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRestSecs(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelRestSecs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReps(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelReps, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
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
        java.lang.String stringValueOfViewModelWorkSecsGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelWorkSecs = null;
        java.lang.String viewModelRepsStringValueOfInteger = null;
        int viewModelRepsGetValue = 0;
        java.lang.String stringValueOfViewModelRestMinsGetValue = null;
        boolean viewModelIsRunningGetValue = false;
        java.lang.String stringValueOfViewModelRestSecsGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsRunning = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelReps = null;
        java.lang.String stringValueOfViewModelWorkMinsGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelRestSecs = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelWorkMins = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelRestMins = null;
        taldarel.application.workout.timer.WorkoutTimerIntervalsViewModel viewModel = mViewModel;
        int viewModelRestSecsGetValue = 0;
        int viewModelRestMinsGetValue = 0;
        int viewModelWorkSecsGetValue = 0;
        java.lang.String viewModelStartButtonText = null;
        int viewModelWorkMinsGetValue = 0;
        java.lang.String androidStringTimeButtonPause = null;
        java.lang.String androidStringTimeButtonStart = null;

        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.workSecs
                        ViewModelWorkSecs = viewModel.getWorkSecs();
                    }
                    updateLiveDataRegistration(0, ViewModelWorkSecs);


                    if (ViewModelWorkSecs != null) {
                        // read viewModel.workSecs.getValue()
                        viewModelWorkSecsGetValue = ViewDataBinding.safeUnbox(ViewModelWorkSecs.getValue());
                    }


                    // read String.valueOf(viewModel.workSecs.getValue())
                    stringValueOfViewModelWorkSecsGetValue = java.lang.String.valueOf(viewModelWorkSecsGetValue);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.restMins
                        ViewModelRestMins = viewModel.getRestMins();
                    }
                    updateLiveDataRegistration(1, ViewModelRestMins);


                    if (ViewModelRestMins != null) {
                        // read viewModel.restMins.getValue()
                        viewModelRestMinsGetValue = ViewDataBinding.safeUnbox(ViewModelRestMins.getValue());
                    }


                    // read String.valueOf(viewModel.restMins.getValue())
                    stringValueOfViewModelRestMinsGetValue = java.lang.String.valueOf(viewModelRestMinsGetValue);
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isRunning
                        ViewModelIsRunning = viewModel.isRunning();
                    }
                    updateLiveDataRegistration(2, ViewModelIsRunning);


                    if (ViewModelIsRunning != null) {
                        // read viewModel.isRunning.getValue()
                        viewModelIsRunningGetValue = ViewDataBinding.safeUnbox(ViewModelIsRunning.getValue());
                    }

                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelIsRunningGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    // read ViewModel.isRunning ? @string/time_button_pause : @string/time_button_start
                    viewModelStartButtonText = ((viewModelIsRunningGetValue) ? (androidStringTimeButtonPause = workoutTimerIntervalStart.getResources().getString(R.string.time_button_pause)) : (androidStringTimeButtonStart = workoutTimerIntervalStart.getResources().getString(R.string.time_button_start)));
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.workMins
                        ViewModelWorkMins = viewModel.getWorkMins();
                    }
                    updateLiveDataRegistration(3, ViewModelWorkMins);


                    if (ViewModelWorkMins != null) {
                        // read viewModel.workMins.getValue()
                        viewModelWorkMinsGetValue = ViewDataBinding.safeUnbox(ViewModelWorkMins.getValue());
                    }


                    // read String.valueOf(viewModel.workMins.getValue())
                    stringValueOfViewModelWorkMinsGetValue = java.lang.String.valueOf(viewModelWorkMinsGetValue);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.restSecs
                        ViewModelRestSecs = viewModel.getRestSecs();
                    }
                    updateLiveDataRegistration(4, ViewModelRestSecs);


                    if (ViewModelRestSecs != null) {
                        // read viewModel.restSecs.getValue()
                        viewModelRestSecsGetValue = ViewDataBinding.safeUnbox(ViewModelRestSecs.getValue());
                    }


                    // read String.valueOf(viewModel.restSecs.getValue())
                    stringValueOfViewModelRestSecsGetValue = java.lang.String.valueOf(viewModelRestSecsGetValue);
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.reps
                        ViewModelReps = viewModel.getReps();
                    }
                    updateLiveDataRegistration(5, ViewModelReps);


                    if (ViewModelReps != null) {
                        // read viewModel.reps.getValue()
                        viewModelRepsGetValue = ViewDataBinding.safeUnbox(ViewModelReps.getValue());
                    }


                    // read String.valueOf(viewModel.reps.getValue())
                    viewModelRepsStringValueOfInteger = java.lang.String.valueOf(viewModelRepsGetValue);
            }
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timerReps, viewModelRepsStringValueOfInteger);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timerRestMins, stringValueOfViewModelRestMinsGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timerRestSecs, stringValueOfViewModelRestSecsGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timerWorkMins, stringValueOfViewModelWorkMinsGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timerWorkSecs, stringValueOfViewModelWorkSecsGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.workoutTimerIntervalStart, viewModelStartButtonText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.workSecs
        flag 1 (0x2L): viewModel.restMins
        flag 2 (0x4L): viewModel.isRunning
        flag 3 (0x8L): viewModel.workMins
        flag 4 (0x10L): viewModel.restSecs
        flag 5 (0x20L): viewModel.reps
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): ViewModel.isRunning ? @string/time_button_pause : @string/time_button_start
        flag 9 (0x200L): ViewModel.isRunning ? @string/time_button_pause : @string/time_button_start
    flag mapping end*/
}
