/*
 * Connects the dashboard layout's views to a DashboardViewModel. The constructor looks up every
 * view once. After that, each LiveData change or view model swap sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits, re-reads only the LiveData
 * whose bits are set, re-registers the observers so they follow the current view model, and pushes
 * the values into visibility, text and adapter calls. Bit 8 marks a new view model and bit 9 a
 * full invalidation, and either one forces all eight LiveData to be re-read. Every access to
 * mDirtyFlags is synchronized because observers and setters can set bits while a pass is reading
 * them.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bhappdevelopment.kendallclaggett.R;

public class FragmentDashboardBindingImpl extends FragmentDashboardBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has none to resolve.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to their slot in the bindings array.
     * Slots 0 to 6 are left for the views found by tag, which is why those seven views have their
     * tags cleared in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 7 to 31 here, together with 0 to 6 from tags, fill all 32 slots that the public
        // constructor asks mapBindings for.
        sViewsWithIds.put(R.id.dashboard_scroll, 7);
        sViewsWithIds.put(R.id.dashboard_header, 8);
        sViewsWithIds.put(com.taldarel.ptd.R.id.dashboard_header_image, 9);
        sViewsWithIds.put(R.id.dashboard_username, 10);
        sViewsWithIds.put(com.taldarel.ptd.R.id.dashboard_upnext_title, 11);
        sViewsWithIds.put(com.taldarel.ptd.R.id.imageView31, 12);
        sViewsWithIds.put(com.taldarel.ptd.R.id.textView24, 13);
        sViewsWithIds.put(com.taldarel.ptd.R.id.dashboard_trainer_title, 14);
        sViewsWithIds.put(R.id.trainer_profile_card, 15);
        sViewsWithIds.put(R.id.trainer_thumbnail, 16);
        sViewsWithIds.put(R.id.trainer_name, 17);
        sViewsWithIds.put(R.id.msg_button, 18);
        sViewsWithIds.put(R.id.dashboard_compact_header, 19);
        sViewsWithIds.put(R.id.trainer_viewing_bar, 20);
        sViewsWithIds.put(R.id.dashboard_trainer_settings_btn, 21);
        sViewsWithIds.put(com.taldarel.ptd.R.id.imageView2, 22);
        sViewsWithIds.put(R.id.dashboard_trainer_messenger_btn, 23);
        sViewsWithIds.put(R.id.trainer_msg_badge, 24);
        sViewsWithIds.put(com.taldarel.ptd.R.id.textView20, 25);
        sViewsWithIds.put(R.id.current_client_name, 26);
        sViewsWithIds.put(R.id.dashboard_compact_header_divider, 27);
        sViewsWithIds.put(R.id.dashboard_compact_title, 28);
        sViewsWithIds.put(R.id.dashboard_messenger_btn, 29);
        sViewsWithIds.put(R.id.msg_badge, 30);
        sViewsWithIds.put(R.id.dashboard_settings_btn, 31);
    }

    /**
     * mapBindings walks the view tree under root once and returns an array indexed by the slot
     * numbers above. The private constructor then casts those entries into the typed fields.
     */
    public FragmentDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of LiveData slots this binding observes, matching localFieldIds 0 to 7
        // in onFieldChange. Each argument's index must agree with the view's slot; for example,
        // bindings[26] is the view registered under current_client_name.
        super(bindingComponent, root, 8
            , (android.widget.TextView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[12]
            , (taldarel.shared.ui.LoadingOverlay) bindings[6]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[20]
            );
        // Clears the tags that mapBindings used to find these seven views, now that they are held
        // in fields.
        this.dashboardSchedule.setTag(null);
        this.dashboardWidgets.setTag(null);
        this.dashboardWidgetsTitle.setTag(null);
        this.frameLayout3.setTag(null);
        this.loadingOverlay.setTag(null);
        this.progress.setTag(null);
        this.scheduleNoEvents.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Must run after every field is assigned, because it marks everything dirty and schedules
        // the first executeBindings, which reads those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any bits with bit 9 alone. Every group mask in executeBindings includes
                // 0x200 (for example 0x301), so the next pass re-reads all eight LiveData.
                mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings instead of running it here, so several changes made close
        // together can share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locks on the same monitor as every writer of mDirtyFlags, so a bit set on another thread
        // is seen.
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
        // Only variable id 2 is accepted. Any other id leaves the binding unchanged and returns
        // false.
        if (2 == variableId) {
            // The cast throws ClassCastException if the value is not a DashboardViewModel.
            setViewModel((taldarel.application.dashboard.DashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable taldarel.application.dashboard.DashboardViewModel ViewModel) {
        // The field is written before the bit is set, so the rebind that follows reads the new
        // view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 8 is in every group mask. Swapping the view model, including to null, therefore
            // makes the next pass fetch each LiveData from the new one and move its observers.
            mDirtyFlags |= 0x100L;
        }
        // Uses id 2, the same id setVariable accepts, so listeners on this binding's own
        // properties hear of the swap.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, from 0
        // for progress to 7 for canMoveEvents. Returning true reports that the binding is dirty
        // and needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelDisplaySchedule((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelDisplayEmpty((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelDisplayWidgets((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelEvents((androidx.lifecycle.LiveData<java.util.List<taldarel.model.ScheduleEvent>>) object, fieldId);
            case 5 :
                return onChangeViewModelWidgets((androidx.lifecycle.LiveData<java.util.List<taldarel.model.DashboardProgress>>) object, fieldId);
            case 6 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelCanMoveEvents((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot marks nothing and asks for no rebind.
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<String> ViewModelProgress, int fieldId) {
        // Every handler below sets the bit equal to 1 shifted left by its slot; for example, slot
        // 5 (widgets) sets 0x20. LiveData value changes arrive with fieldId 0, and any other
        // fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplaySchedule(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplaySchedule, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplayEmpty(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplayEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplayWidgets(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplayWidgets, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEvents(androidx.lifecycle.LiveData<java.util.List<taldarel.model.ScheduleEvent>> ViewModelEvents, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWidgets(androidx.lifecycle.LiveData<java.util.List<taldarel.model.DashboardProgress>> ViewModelWidgets, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanMoveEvents(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelCanMoveEvents, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the snapshot and clears the bits in one locked step. A change that arrives
            // during the pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass uses a single view model even if setViewModel runs
        // meanwhile.
        taldarel.application.dashboard.DashboardViewModel viewModel = mViewModel;
        // These defaults stand when the view model or its LiveData is null. An int of 0 equals
        // View.VISIBLE, so such views are shown.
        int viewModelDisplayScheduleGetValueInt = 0;
        int viewModelDisplayEmptyGetValueInt = 0;
        int viewModelDisplayWidgetsGetValueInt = 0;
        java.util.List<taldarel.model.ScheduleEvent> viewModelEventsGetValue = null;
        java.util.List<taldarel.model.DashboardProgress> viewModelWidgetsGetValue = null;
        java.lang.String viewModelProgressGetValue = null;
        java.lang.Boolean viewModelCanMoveEventsGetValue = null;
        int viewModelLoadingGetValueInt = 0;
        // 0x3ff covers all ten bits. Each inner test pairs one LiveData bit with bits 8 and 9; for
        // example, 0x304 = 0x4 | 0x100 | 0x200, because a new view model or a full invalidation
        // means that LiveData must be fetched again.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelProgress = null;
                if (viewModel != null) {
                    viewModelProgress = viewModel.getProgress();
                }
                // Called even with null, so the observer on the previous view model's LiveData is
                // dropped. Slot 0 must match case 0 in onFieldChange.
                updateLiveDataRegistration(0, viewModelProgress);
                if (viewModelProgress != null) {
                    viewModelProgressGetValue = viewModelProgress.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDisplaySchedule = null;
                if (viewModel != null) {
                    viewModelDisplaySchedule = viewModel.getDisplaySchedule();
                }
                updateLiveDataRegistration(1, viewModelDisplaySchedule);
                // safeUnbox turns a null Integer into 0, so an unset value leaves the schedule
                // list visible.
                viewModelDisplayScheduleGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplaySchedule != null ? viewModelDisplaySchedule.getValue() : null);
            }
            if ((dirtyFlags & 0x304L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDisplayEmpty = null;
                if (viewModel != null) {
                    viewModelDisplayEmpty = viewModel.getDisplayEmpty();
                }
                updateLiveDataRegistration(2, viewModelDisplayEmpty);
                viewModelDisplayEmptyGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplayEmpty != null ? viewModelDisplayEmpty.getValue() : null);
            }
            if ((dirtyFlags & 0x308L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDisplayWidgets = null;
                if (viewModel != null) {
                    viewModelDisplayWidgets = viewModel.getDisplayWidgets();
                }
                updateLiveDataRegistration(3, viewModelDisplayWidgets);
                viewModelDisplayWidgetsGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplayWidgets != null ? viewModelDisplayWidgets.getValue() : null);
            }
            if ((dirtyFlags & 0x310L) != 0) {
                androidx.lifecycle.LiveData<java.util.List<taldarel.model.ScheduleEvent>> viewModelEvents = null;
                if (viewModel != null) {
                    viewModelEvents = viewModel.getEvents();
                }
                updateLiveDataRegistration(4, viewModelEvents);
                if (viewModelEvents != null) {
                    viewModelEventsGetValue = viewModelEvents.getValue();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                androidx.lifecycle.LiveData<java.util.List<taldarel.model.DashboardProgress>> viewModelWidgets = null;
                if (viewModel != null) {
                    viewModelWidgets = viewModel.getWidgets();
                }
                updateLiveDataRegistration(5, viewModelWidgets);
                if (viewModelWidgets != null) {
                    viewModelWidgetsGetValue = viewModelWidgets.getValue();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoading = null;
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }
                updateLiveDataRegistration(6, viewModelLoading);
                // A null or unset loading value unboxes to 0, which shows the loading overlay.
                viewModelLoadingGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
            }
            if ((dirtyFlags & 0x380L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCanMoveEvents = null;
                if (viewModel != null) {
                    viewModelCanMoveEvents = viewModel.getCanMoveEvents();
                }
                updateLiveDataRegistration(7, viewModelCanMoveEvents);
                if (viewModelCanMoveEvents != null) {
                    viewModelCanMoveEventsGetValue = viewModelCanMoveEvents.getValue();
                }
            }
        }
        // Each setter below uses the same mask as its read above, so it runs only when that local
        // holds a value just read and not its default.
        if ((dirtyFlags & 0x310L) != 0) {
            taldarel.application.dashboard.DashboardAdapter.bindItems(this.dashboardSchedule, viewModelEventsGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // Calls a second bindItems overload on the same schedule list with the canMoveEvents
            // Boolean. That value is null when the LiveData is unset or there is no view model.
            taldarel.application.dashboard.DashboardAdapter.bindItems(this.dashboardSchedule, viewModelCanMoveEventsGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // The Integer is applied directly as a visibility constant, so the view model has to
            // supply View.VISIBLE, INVISIBLE or GONE values.
            this.dashboardSchedule.setVisibility(viewModelDisplayScheduleGetValueInt);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.dashboardWidgets.setVisibility(viewModelDisplayWidgetsGetValueInt);
            // One value drives both the widget list and its title, so they show and hide together.
            this.dashboardWidgetsTitle.setVisibility(viewModelDisplayWidgetsGetValueInt);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            taldarel.application.dashboard.DashboardWidgetsAdapter.bindItems(this.dashboardWidgets, viewModelWidgetsGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.loadingOverlay.setVisibility(viewModelLoadingGetValueInt);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // TextViewBindingAdapter.setText leaves the view untouched when the text is unchanged,
            // and a null value gives empty text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progress, viewModelProgressGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.scheduleNoEvents.setVisibility(viewModelDisplayEmptyGetValueInt);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the value to 0x200.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progress
        flag 1 (0x2L): viewModel.displaySchedule
        flag 2 (0x4L): viewModel.displayEmpty
        flag 3 (0x8L): viewModel.displayWidgets
        flag 4 (0x10L): viewModel.events
        flag 5 (0x20L): viewModel.widgets
        flag 6 (0x40L): viewModel.loading
        flag 7 (0x80L): viewModel.canMoveEvents
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
