/*
 * Binds the program-detail screen's views to a ProgramViewModel. The loading LiveData sets the
 * loading overlay's visibility, the program LiveData supplies both the notes text and the workout
 * list items, and the instructions LiveData sets the notes view's visibility. Changes are recorded
 * as bits in mDirtyFlags by setViewModel, invalidateAll, or LiveData callbacks routed through
 * onFieldChange. requestRebind later runs executeBindings, which reads and clears those bits and
 * updates only the views whose bits are set. Each LiveData read there is re-registered under a
 * fixed slot (0 loading, 1 program, 2 instructions), so its later changes come back through
 * onFieldChange with that slot.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentProgramBindingImpl extends FragmentProgramBinding {

    /**
     * Both are null: there are no included layouts and no views found by id, so every entry in the
     * bindings array comes from a binding tag in the layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 4-entry array. As the casts below show, index 0 is
        // the root ConstraintLayout, 1 the notes TextView, 2 the workouts RecyclerView and 3 the
        // loading overlay.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local observable slots, matching the three slots used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (taldarel.shared.ui.LoadingOverlay) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // The binding tags were only needed by mapBindings, so they are cleared once the views
        // have been mapped.
        this.loadingOverlay.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.programNotes.setTag(null);
        this.workoutsList.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; without it the views keep their layout defaults until
        // some LiveData changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces rather than ORs in flag 4 (0x10). That flag is part of every mask tested in
        // executeBindings (0x19, 0x1a, 0x1c), so the next pass rebinds all three groups.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; because the flags start as all
            // ones, this stays true until the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is handled, as viewModel; any other id returns false so the caller
        // can tell the variable does not belong to this layout. A value of the wrong type fails
        // the cast with ClassCastException.
        if (2 == variableId) {
            setViewModel((taldarel.application.programs.detail.ProgramViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable taldarel.application.programs.detail.ProgramViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 (0x8) is inside all three masks, so a new view model causes every LiveData to
            // be fetched again and its slot re-registered.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that the viewModel property changed; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; each slot sets its own
        // bit, and returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelProgram((androidx.lifecycle.LiveData<taldarel.model.Program>) object, fieldId);
            case 2 :
                return onChangeViewModelInstructions((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLoading, int fieldId) {
        // LiveData reports its changes with field id 0, the whole-value change; any other id
        // leaves the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgram(androidx.lifecycle.LiveData<taldarel.model.Program> ViewModelProgram, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInstructions(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelInstructions, int fieldId) {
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
            // Copying and zeroing under the lock means a change that lands while views are being
            // updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelInstructions = null;
        taldarel.application.programs.detail.ProgramViewModel viewModel = mViewModel;
        java.lang.Integer androidxDatabindingViewDataBindingSafeUnboxViewModelInstructionsGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoading = null;
        java.util.List<taldarel.model.Workout> viewModelProgramWorkouts = null;
        java.lang.String viewModelProgramInstructions = null;
        taldarel.model.Program viewModelProgramValue = null;
        androidx.lifecycle.LiveData<taldarel.model.Program> viewModelProgram = null;
        java.lang.Integer androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1 = 0;

        // 0x1f covers all five flags; if none is set, nothing is read and nothing is applied.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is flags 0, 3 and 4: the loading LiveData changed, the view model was replaced,
            // or everything was invalidated.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Runs even when viewModelLoading is null, so slot 0 then holds no LiveData.
                    updateLiveDataRegistration(0, viewModelLoading);


                    // With no LiveData the Integer stays 0; with a null value it becomes null.
                    // safeUnbox turns null into 0, which setVisibility reads as View.VISIBLE.
                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1 = viewModelLoading.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1);
            }
            // 0x1a is flags 1, 3 and 4; the notes text and the workout list both come from the
            // same Program value.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.program
                        viewModelProgram = viewModel.getProgram();
                    }
                    updateLiveDataRegistration(1, viewModelProgram);


                    if (viewModelProgram != null) {
                        // read viewModel.program.getValue()
                        viewModelProgramValue = viewModelProgram.getValue();
                    }


                    // Until the program LiveData holds a value, instructions and workouts stay
                    // null and are passed on as null.
                    if (viewModelProgramValue != null) {
                        // read viewModel.program.getValue().instructions
                        viewModelProgramInstructions = viewModelProgramValue.getInstructions();
                        // read viewModel.program.getValue().workouts
                        viewModelProgramWorkouts = viewModelProgramValue.getWorkouts();
                    }
            }
            // 0x1c is flags 2, 3 and 4; this Integer controls the notes view's visibility
            // separately from its text.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.instructions
                        viewModelInstructions = viewModel.getInstructions();
                    }
                    updateLiveDataRegistration(2, viewModelInstructions);


                    if (viewModelInstructions != null) {
                        // read viewModel.instructions.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelInstructionsGetValue = viewModelInstructions.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.instructions.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelInstructionsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelInstructionsGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // The loading integer goes straight to setVisibility, so the LiveData has to hold a
            // View visibility constant such as View.GONE (8).
            this.loadingOverlay.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The text and the list items change together, under the same mask as the values read
            // above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programNotes, viewModelProgramInstructions);
            // A static bindItems on ProgramAdapter receives the RecyclerView and the workout list,
            // which may be null.
            taldarel.application.programs.detail.ProgramAdapter.bindItems(this.workoutsList, viewModelProgramWorkouts);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // For example, instructions holding View.GONE hides the notes even though their text
            // was set above.
            this.programNotes.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelInstructionsGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.program
        flag 2 (0x4L): viewModel.instructions
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
