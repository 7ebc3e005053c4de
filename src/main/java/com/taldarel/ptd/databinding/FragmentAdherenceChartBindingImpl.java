/*
 * Implements the adherence chart binding by keeping a bit mask of what has changed and pushing
 * view model data into the views only for those bits. Setting a view model, a change in one of its
 * three LiveData values, or invalidateAll each sets a bit and requests a rebind. executeBindings
 * later takes and clears the mask, re-registers observers on whichever LiveData it re-reads, and
 * updates the date text, the chart list and the loading overlay. Observer callbacks return through
 * onFieldChange keyed by the slot executeBindings assigned, so slots 0, 1 and 2 must stay paired
 * with loading, currentDate and chart.
 */
package com.taldarel.ptd.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bhappdevelopment.kendallclaggett.R;
import com.google.android.material.appbar.AppBarLayout;

import taldarel.application.tracking.adherenceChart.AdherenceChartAdapter;
import taldarel.application.tracking.adherenceChart.AdherenceChartViewModel;
import taldarel.model.AdherenceChart;
import taldarel.shared.ui.LoadingOverlay;

public class FragmentAdherenceChartBindingImpl extends FragmentAdherenceChartBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids of the views that take no bound values to their slots in the bindings array;
     * slots 0 to 3 are filled from tags on the root, date, list and overlay views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 4);
        sViewsWithIds.put(com.taldarel.ptd.R.id.linearLayout, 5);
        sViewsWithIds.put(R.id.adherenceChartCalendar, 6);
        sViewsWithIds.put(R.id.adherence_chart_save, 7);
    }

    public FragmentAdherenceChartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots in all: the four tagged views plus the four ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAdherenceChartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observer slots, one for each LiveData property that executeBindings reads.
        super(bindingComponent, root, 3
            , (Button) bindings[6]
            , (TextView) bindings[1]
            , (RecyclerView) bindings[2]
            , (Button) bindings[7]
            , (AppBarLayout) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[5]
            , (LoadingOverlay) bindings[3]
            );
        // Clears the binding tags that the mapping step read from these views.
        this.adherenceChartDate.setTag(null);
        this.adherenceChartList.setTag(null);
        this.frameLayout2.setTag(null);
        this.loadingOverlay.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass reads every property even before a view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone passes every update mask in executeBindings
                // (0x19, 0x1a, 0x1c), so this one bit forces all three view updates.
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
        // Returns false for any other id, so callers can tell the variable does not belong to this
        // layout.
        boolean variableSet = true;
        // 2 is the binding id of the "viewModel" variable
        if (2 == variableId) {
            setViewModel((AdherenceChartViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AdherenceChartViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of every update mask, so a new view model, null included, re-reads
            // all three properties and moves the observers to its LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and fieldId 0 means the
        // observed LiveData itself changed; returning true tells the base class the change needs a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentDate((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelChart((LiveData<AdherenceChart>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(MutableLiveData<Integer> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentDate(LiveData<String> ViewModelCurrentDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChart(LiveData<AdherenceChart> ViewModelChart, int fieldId) {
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
            // Taking and clearing the mask under the lock means a change that arrives during this
            // pass sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AdherenceChartViewModel viewModel = mViewModel;
        String viewModelCurrentDateGetValue = null;
        int viewModelLoadingInt0 = 0;
        LiveData<String> viewModelCurrentDate = null;
        LiveData<AdherenceChart> viewModelChart = null;
        AdherenceChart viewModelChartGetValue = null;
        MutableLiveData<Integer> viewModelLoading = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is bits 0x1, 0x8 and 0x10; for example, a new loading value alone leaves 0x1,
            // which runs this block and the overlay update but skips the date and chart blocks.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Registering even when viewModelLoading is null drops any observer left on
                    // the previous view model's LiveData.
                    updateLiveDataRegistration(0, viewModelLoading);


                    // read ViewModel.loading.getValue()
                    viewModelLoadingInt0 = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentDate
                        viewModelCurrentDate = viewModel.getCurrentDate();
                    }
                    updateLiveDataRegistration(1, viewModelCurrentDate);


                    if (viewModelCurrentDate != null) {
                        // read viewModel.currentDate.getValue()
                        viewModelCurrentDateGetValue = viewModelCurrentDate.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.chart
                        viewModelChart = viewModel.getChart();
                    }
                    updateLiveDataRegistration(2, viewModelChart);


                    if (viewModelChart != null) {
                        // read viewModel.chart.getValue()
                        viewModelChartGetValue = viewModelChart.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // With no view model or no current date yet, null is passed to the text adapter.
            TextViewBindingAdapter.setText(this.adherenceChartDate, viewModelCurrentDateGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Hands the chart, possibly null, to AdherenceChartAdapter's bindItems, which decides
            // how the list shows it.
            AdherenceChartAdapter.bindItems(this.adherenceChartList, viewModelChartGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The loading value goes straight to setVisibility; a missing view model or null value
            // unboxes to 0, which Android reads as View.VISIBLE, so the overlay shows.
            this.loadingOverlay.setVisibility(viewModelLoadingInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.currentDate
        flag 2 (0x4L): viewModel.chart
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
