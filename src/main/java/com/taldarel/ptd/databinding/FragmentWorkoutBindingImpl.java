/*
 * Binds the workout screen to a WorkoutTimerViewModel: the title and time LiveData fill two
 * TextViews, and the isRunning LiveData picks a pause or play drawable for the start/stop
 * ImageView. setTimerViewModel and LiveData emissions through onFieldChange set bits in
 * mDirtyFlags and request a rebind. executeBindings takes the bits, re-reads only the affected
 * values, re-registers observers in slots 0 to 2, and applies the results through the standard
 * TextView and ImageView binding adapters.
 */
package com.taldarel.ptd.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.taldarel.ptd.R;

import taldarel.application.workout.timer.WorkoutTimerViewModel;
import taldarel.shared.ui.SwipeDisabledViewPager;

public class FragmentWorkoutBindingImpl extends FragmentWorkoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id rather than by tag. Their values, 4 to 6, are indices in the bindings
        // array after the tagged views 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.workoutViewPager, 4);
        sViewsWithIds.put(com.bhappdevelopment.kendallclaggett.R.id.workout_timer_button, 5);
        sViewsWithIds.put(R.id.imageView15, 6);
    }

    public FragmentWorkoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 7 views, which the private constructor casts and passes to the base
        // class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentWorkoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observer slots: 0 for title, 1 for time and 2 for isRunning.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (SwipeDisabledViewPager) bindings[4]
            );
        // Clears the tags that mapBindings used to locate the bound views.
        this.frameLayout7.setTag(null);
        this.textView16.setTag(null);
        this.textView17.setTag(null);
        this.workoutTimerStopStart.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask (0x19, 0x1a and 0x1c), so a full invalidate re-reads all
                // three values.
                mDirtyFlags = 0x10L;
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
        // Only variable id 1 is accepted; any other id returns false.
        if (1 == variableId) {
            setTimerViewModel((WorkoutTimerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTimerViewModel(@Nullable WorkoutTimerViewModel TimerViewModel) {
        this.mTimerViewModel = TimerViewModel;
        synchronized(this) {
            // Bit 0x8 is also in all three masks, so a new timer view model re-registers every
            // observer.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; any other slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeTimerViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTimerViewModelTime((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeTimerViewModelIsRunning((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTimerViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> TimerViewModelTitle, int fieldId) {
        // Only fieldId 0, the LiveData value itself, marks the bit; returning true makes the base
        // class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimerViewModelTime(androidx.lifecycle.LiveData<java.lang.String> TimerViewModelTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimerViewModelIsRunning(androidx.lifecycle.LiveData<java.lang.Boolean> TimerViewModelIsRunning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock keeps changes that arrive mid-pass for
            // the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String timerViewModelTitleGetValue = null;
        WorkoutTimerViewModel timerViewModel = mTimerViewModel;
        Drawable workoutTimerStopStartGetDrawableTimerViewModelIsRunningGetValue = null;
        java.lang.String timerViewModelTimeGetValue = null;
        LiveData<String> timerViewModelTitle = null;
        LiveData<String> timerViewModelTime = null;
        boolean timerViewModelIsRunningGetValue = false;
        LiveData<Boolean> timerViewModelIsRunning = null;

        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x19 means title (0x1), the view model (0x8) or invalidate all (0x10). 0x1a and
                // 0x1c use time (0x2) and isRunning (0x4) instead.
                if ((dirtyFlags & 0x19L) != 0) {


                    if (timerViewModel != null) {
                        // read timerViewModel.title
                        timerViewModelTitle = timerViewModel.getTitle();
                    }
                    // Moves the slot 0 observer to the current title LiveData, or drops it when
                    // the view model is null.
                    updateLiveDataRegistration(0, timerViewModelTitle);


                    if (timerViewModelTitle != null) {
                        // read timerViewModel.title.getValue()
                        timerViewModelTitleGetValue = timerViewModelTitle.getValue();
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                    if (timerViewModel != null) {
                        // read timerViewModel.time
                        timerViewModelTime = timerViewModel.getTime();
                    }
                    updateLiveDataRegistration(1, timerViewModelTime);


                    if (timerViewModelTime != null) {
                        // read timerViewModel.time.getValue()
                        timerViewModelTimeGetValue = timerViewModelTime.getValue();
                    }
                }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (timerViewModel != null) {
                    // read timerViewModel.isRunning
                    timerViewModelIsRunning = timerViewModel.isRunning();
                }
                    // The isRunning value is read as a LiveData, so an emission from it reaches
                    // onFieldChange through slot 2.
                    updateLiveDataRegistration(2, timerViewModelIsRunning);


                    // read safeUnbox(timerViewModel.isRunning.getValue())
                    timerViewModelIsRunningGetValue = ViewDataBinding.safeUnbox(timerViewModelIsRunning != null ? timerViewModelIsRunning.getValue() : null);
                    if ((dirtyFlags & 0x1cL) != 0) {
                        if (timerViewModelIsRunningGetValue) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                    // read AppCompatResources.getDrawable(workoutTimerStopStart.getContext(), timerViewModel.isRunning.getValue() ? R.drawable.exo_icon_pause : R.drawable.exo_icon_play)
                    workoutTimerStopStartGetDrawableTimerViewModelIsRunningGetValue = AppCompatResources.getDrawable(workoutTimerStopStart.getContext(), timerViewModelIsRunningGetValue ? R.drawable.exo_icon_pause : R.drawable.exo_icon_play);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // A null title from a missing view model or value is passed straight to the TextView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView16, timerViewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView17, timerViewModelTimeGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Applied only when isRunning, the view model or invalidate all changed, so the icon
            // is not reloaded on every title or time tick.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.workoutTimerStopStart, workoutTimerStopStartGetDrawableTimerViewModelIsRunningGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): timerViewModel.title
        flag 1 (0x2L): timerViewModel.time
        flag 2 (0x4L): timerViewModel.isRunning
        flag 3 (0x8L): timerViewModel
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): timerViewModel.isRunning.getValue() is false
        flag 6 (0x40L): timerViewModel.isRunning.getValue() is true
    flag mapping end*/
}
