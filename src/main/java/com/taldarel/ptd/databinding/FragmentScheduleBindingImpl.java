/*
 * Implements the schedule binding. The loading overlay's visibility and the date and week
 * TextViews follow three LiveData values of ScheduleViewModel, each observed in its own slot.
 * setViewModel and value changes set bits in mDirtyFlags under the lock and request a rebind.
 * executeBindings swaps the flags to zero and re-reads and re-writes only the groups whose mask
 * overlaps them. The constructor maps ten views, clears the tags of the bound ones and invalidates
 * everything, so the first pass fills all three views.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.bhappdevelopment.kendallclaggett.R;

import taldarel.application.schedule.ScheduleViewModel;

public class FragmentScheduleBindingImpl extends FragmentScheduleBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Views found by id rather than by tag take array slots 4 to 9. Slots 0 to 3 hold the tagged
    // views: the root, the date text, the week text and the overlay. The id-found views are stored
    // in fields but never written by executeBindings.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout, 4);
    sViewsWithIds.put(com.taldarel.ptd.R.id.linearLayout, 5);
    sViewsWithIds.put(R.id.scheduleCalendar, 6);
    sViewsWithIds.put(com.taldarel.ptd.R.id.scheduleTabs, 7);
    sViewsWithIds.put(R.id.schedule_add_event_btn, 8);
    sViewsWithIds.put(com.taldarel.ptd.R.id.scheduleViewPager, 9);
  }

  public FragmentScheduleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 is the total number of slots: four tagged views plus six id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentScheduleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 3 observed slots are 0 for loading, 1 for currentDate and 2 for currentWeek. bindings[0]
    // is the root and becomes frameLayout2.
    super(bindingComponent, root, 3
        , (com.google.android.material.appbar.AppBarLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (taldarel.shared.ui.LoadingOverlay) bindings[3]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
        , (android.widget.Button) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (com.google.android.material.tabs.TabLayout) bindings[7]
        , (androidx.viewpager.widget.ViewPager) bindings[9]
        , (android.widget.TextView) bindings[2]
        );
    // Tags are cleared only on the four tagged views, whose tags served solely to locate them.
    this.frameLayout2.setTag(null);
    this.loadingOverlay.setTag(null);
    this.scheduleDate.setTag(null);
    this.scheduleWeek.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x10 lies in all three masks (0x19, 0x1a, 0x1c), so a full invalidate refreshes
        // every bound view.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 2: viewModel variable id
    if (2 == variableId) {
      setViewModel((taldarel.application.schedule.ScheduleViewModel) variable);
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
      // Bit 0x8 is also in all three masks, so a new model re-reads and re-registers all three
      // LiveData values.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The case number is the slot given to updateLiveDataRegistration, and each case marks only
    // its own bit.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 1 :
        return onChangeViewModelCurrentDate((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModelCurrentWeek((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelLoading(
      androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLoading, int fieldId) {
    // Only fieldId 0, a change of the LiveData value, counts. Any other id returns false and no
    // rebind follows.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelCurrentDate(
      androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentDate, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelCurrentWeek(
      androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentWeek, int fieldId) {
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
    // Taking and clearing the flags together keeps a change made during the pass from being lost;
    // it sets a new bit and triggers another rebind.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // With no model or no LiveData, the overlay gets visibility 0 and both texts get null.
    java.lang.Integer viewModelLoadingGetValue = 0;
    androidx.lifecycle.LiveData<java.lang.String> viewModelCurrentDate = null;
    java.lang.String viewModelCurrentDateGetValue = null;
    ScheduleViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<java.lang.String> viewModelCurrentWeek = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoading = null;
    java.lang.String viewModelCurrentWeekGetValue = null;

    // 0x19 combines 0x1, 0x8 and 0x10. For example, a currentDate change sets 0x2: 0x2 & 0x19 = 0
    // and 0x2 & 0x1c = 0, but 0x2 & 0x1a = 0x2, so only the date is read and written.
    if ((dirtyFlags & 0x19L) != 0) {



      if (viewModel != null) {
        // read viewModel.loading
        viewModelLoading = viewModel.getLoading();
      }
      // Registering even a null LiveData drops the observer on a LiveData the previous model
      // returned.
      updateLiveDataRegistration(0, viewModelLoading);


      if (viewModelLoading != null) {
        // read viewModel.loading.getValue()
        viewModelLoadingGetValue = viewModelLoading.getValue();
      }
    }
    // 0x1a combines currentDate (0x2), viewModel (0x8) and invalidate-all (0x10).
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
    // 0x1c combines currentWeek (0x4), viewModel (0x8) and invalidate-all (0x10).
    if ((dirtyFlags & 0x1cL) != 0) {

      if (viewModel != null) {
        // read viewModel.currentWeek
        viewModelCurrentWeek = viewModel.getCurrentWeek();
      }
      updateLiveDataRegistration(2, viewModelCurrentWeek);


      if (viewModelCurrentWeek != null) {
        // read viewModel.currentWeek.getValue()
        viewModelCurrentWeekGetValue = viewModelCurrentWeek.getValue();
      }
    }
    if ((dirtyFlags & 0x19L) != 0) {

      // safeUnbox turns a null Integer into 0 before it is used as the visibility value.
      this.loadingOverlay.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue));
    }
    if ((dirtyFlags & 0x1aL) != 0) {

      // TextViewBindingAdapter.setText writes the date string, which may be null.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scheduleDate, viewModelCurrentDateGetValue);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scheduleWeek, viewModelCurrentWeekGetValue);
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.loading
      flag 1 (0x2L): viewModel.currentDate
      flag 2 (0x4L): viewModel.currentWeek
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
  flag mapping end*/
}
