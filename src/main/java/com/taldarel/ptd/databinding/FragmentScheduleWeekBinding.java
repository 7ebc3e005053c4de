/*
 * Abstract binding for the fragment_schedule_week layout. It holds the layout's RecyclerView and
 * the ScheduleViewModel variable, and provides static factories that either inflate the layout or
 * attach to an existing view. FragmentScheduleWeekBindingImpl supplies setViewModel and the rebind
 * logic.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldarel.ptd.R;

import taldarel.application.schedule.ScheduleViewModel;

public abstract class FragmentScheduleWeekBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView scheduleWeekListView;
    /**
     * Written only through setViewModel, which also marks the binding dirty; getViewModel returns
     * it unchanged.
     */
    @Bindable
    protected ScheduleViewModel mViewModel;

    protected FragmentScheduleWeekBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView scheduleWeekListView
        ) {
        // _localFieldCount sizes the observer slots that the subclass registers LiveData into.
        super(_bindingComponent, _root, _localFieldCount);
        this.scheduleWeekListView = scheduleWeekListView;
    }
    public abstract void setViewModel(@Nullable ScheduleViewModel ViewModel);
    @Nullable
    public ScheduleViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentScheduleWeekBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so binding adapters come from it when one
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentScheduleWeekBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentScheduleWeekBinding>inflateInternal(inflater, R.layout.fragment_schedule_week, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentScheduleWeekBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentScheduleWeekBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<FragmentScheduleWeekBinding>inflateInternal(inflater, R.layout.fragment_schedule_week, null, false, component);
    }
    public static FragmentScheduleWeekBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentScheduleWeekBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Binds an already inflated view against fragment_schedule_week; the cast relies on the
        // view having come from that layout.
        return (FragmentScheduleWeekBinding)bind(component, view, R.layout.fragment_schedule_week);
    }
}
