/*
 * Abstract binding for the fragment_workout layout. It exposes the workout screen's views,
 * including a SwipeDisabledViewPager and the timer's title, time and start/stop controls, and
 * holds a WorkoutTimerViewModel variable. Static factories inflate the layout or bind an existing
 * view. FragmentWorkoutBindingImpl implements setTimerViewModel and the rebind that keeps the
 * title, the time and the play/pause icon in step with the view model.
 */
package com.taldarel.ptd.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldarel.ptd.R;

import taldarel.application.workout.timer.WorkoutTimerViewModel;
import taldarel.shared.ui.SwipeDisabledViewPager;

public abstract class FragmentWorkoutBinding extends ViewDataBinding {
    /**
     * This is the layout's root, which the subclass takes from bindings index 0.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout frameLayout7;
    @NonNull
    public final android.widget.ImageView imageView15;
    @NonNull
    public final TextView textView16;
    @NonNull
    public final TextView textView17;
    @NonNull
    public final android.widget.LinearLayout workoutTimerButton;
    @NonNull
    public final android.widget.ImageView workoutTimerStopStart;
    @NonNull
    public final SwipeDisabledViewPager workoutViewPager;
    /**
     * Written only through setTimerViewModel, which also marks the binding dirty;
     * getTimerViewModel returns it unchanged.
     */
    @Bindable
    protected WorkoutTimerViewModel mTimerViewModel;

    protected FragmentWorkoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout frameLayout7
        , android.widget.ImageView imageView15
        , TextView textView16
        , TextView textView17
        , android.widget.LinearLayout workoutTimerButton
        , android.widget.ImageView workoutTimerStopStart
        , SwipeDisabledViewPager workoutViewPager
        ) {
        // _localFieldCount sizes the LiveData observer slots that the subclass fills.
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout7 = frameLayout7;
        this.imageView15 = imageView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.workoutTimerButton = workoutTimerButton;
        this.workoutTimerStopStart = workoutTimerStopStart;
        this.workoutViewPager = workoutViewPager;
    }
    public abstract void setTimerViewModel(@Nullable WorkoutTimerViewModel TimerViewModel);
    @Nullable
    public WorkoutTimerViewModel getTimerViewModel() {
        return mTimerViewModel;
    }
    @NonNull
    public static FragmentWorkoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so binding adapters come from it when one
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWorkoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentWorkoutBinding>inflateInternal(inflater, R.layout.fragment_workout, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentWorkoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWorkoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching; the caller adds the returned root view.
        return ViewDataBinding.<FragmentWorkoutBinding>inflateInternal(inflater, R.layout.fragment_workout, null, false, component);
    }
    public static FragmentWorkoutBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentWorkoutBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Binds an already inflated view against fragment_workout; the cast relies on the view
        // having come from that layout.
        return (FragmentWorkoutBinding)bind(component, view, R.layout.fragment_workout);
    }
}
