/*
 * Connects the add-meal fragment's layout to a FoodDiaryAddMealViewModel. The constructor locates
 * every view once, and a long of dirty bits records what needs re-applying: any of seven LiveData
 * values, the view model itself, or a full refresh. Setting the view model, or a change in an
 * observed LiveData, sets a bit and requests a rebind. executeBindings then takes and clears the
 * bits under the instance lock, re-reads and re-registers only the matching LiveData, and pushes
 * the values into the two RecyclerViews, the photo image, the photo button and several
 * visibilities. The view model field and the dirty bits are the state these steps share.
 */
package com.taldarel.ptd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bhappdevelopment.kendallclaggett.R;

public class FragmentFoodDiaryAddMealBindingImpl extends FragmentFoodDiaryAddMealBinding {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have an id but no expression to their slots 8 to 18 in the bindings
        // array; slots 0 to 7 are found from the binding tags the layout puts on views that carry
        // expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 8);
        sViewsWithIds.put(com.thejuki.kformmaster.R.id.toolbar, 9);
        sViewsWithIds.put(R.id.dashboard_scroll, 10);
        sViewsWithIds.put(R.id.add_meal_form, 11);
        sViewsWithIds.put(com.taldarel.ptd.R.id.textView25, 12);
        sViewsWithIds.put(R.id.search, 13);
        sViewsWithIds.put(com.taldarel.ptd.R.id.imageView34, 14);
        sViewsWithIds.put(com.taldarel.ptd.R.id.textView27, 15);
        sViewsWithIds.put(com.taldarel.ptd.R.id.divider, 16);
        sViewsWithIds.put(R.id.food_diary_meal_delete, 17);
        sViewsWithIds.put(R.id.savingOverlay, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The two spacers are not exposed by the base class; the binding keeps its own references only
     * to toggle their visibility along with the suggestions list.
     */
    @NonNull
    private final android.widget.Space mboundView1;
    @NonNull
    private final android.widget.Space mboundView3;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with the
     * full-refresh bit 0x100 before any binding runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the tree under root and returns a 19-slot array, indexed as in
     * sViewsWithIds, which the private constructor unpacks.
     */
    public FragmentFoodDiaryAddMealBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentFoodDiaryAddMealBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of LiveData local field ids (0 to 6) that onFieldChange and
        // executeBindings use; the views follow in the base class's parameter order.
        super(bindingComponent, root, 7
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (android.view.View) bindings[16]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[17]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (taldarel.shared.ui.SavingOverlay) bindings[18]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            );
        // Clears the binding tags on the views in slots 0 to 7 now that mapBindings has found
        // them.
        this.addMealFoodItems.setTag(null);
        this.addMealFoodSuggestions.setTag(null);
        this.foodDiaryMealAddPhoto.setTag(null);
        this.foodDiaryMealImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Space) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.Space) bindings[3];
        this.mboundView3.setTag(null);
        this.textView26.setTag(null);
        // Associates this binding with the root view so the binding can later be looked up from
        // that view.
        setRootTag(root);
        // Schedules the first full bind; the views show no view model data until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x100 alone is enough: every group mask in
                // executeBindings includes it, so all seven values are re-read.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial full-refresh bit, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 2 is viewModel
        if (2 == variableId) {
            // A value of another type fails here with ClassCastException; null is accepted and
            // clears the view model.
            setViewModel((taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel ViewModel) {
        // The model is stored before bit 0x80 is raised. That bit is in every group mask, so a new
        // model re-reads and re-registers all seven LiveData. A null model detaches them and
        // pushes defaults: null lists, and visibility 0, which is View.VISIBLE.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies property observers of this binding that the viewModel property, id 2, changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a LiveData registered under localFieldId changes. The id selects the
        // handler, and each cast matches the type registered under that id in executeBindings;
        // unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDisplayMealPhoto((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelDisplaySuggestions((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelPhoto((androidx.lifecycle.MutableLiveData<android.net.Uri>) object, fieldId);
            case 3 :
                return onChangeViewModelPhotoBtnLabel((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelSuggestions((androidx.lifecycle.LiveData<java.util.List<taldarel.model.FoodItemSuggestion>>) object, fieldId);
            case 5 :
                return onChangeViewModelDisplayFoodItems((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelItems((androidx.lifecycle.LiveData<java.util.List<taldarel.application.tracking.foodDiary.add.FoodDiaryFoodItemViewModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDisplayMealPhoto(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplayMealPhoto, int fieldId) {
        // Only fieldId 0, a change of the whole value, sets the bit. Returning true makes the base
        // class request a rebind, while false ignores the event; the other six handlers follow the
        // same pattern with their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplaySuggestions(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplaySuggestions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoto(androidx.lifecycle.MutableLiveData<android.net.Uri> ViewModelPhoto, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhotoBtnLabel(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhotoBtnLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSuggestions(androidx.lifecycle.LiveData<java.util.List<taldarel.model.FoodItemSuggestion>> ViewModelSuggestions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplayFoodItems(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDisplayFoodItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(androidx.lifecycle.LiveData<java.util.List<taldarel.application.tracking.foodDiary.add.FoodDiaryFoodItemViewModel>> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags under the lock. A change that arrives while this method
            // runs therefore sets fresh bits and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null or 0. A group run with a null model or missing LiveData pushes
        // these defaults to its views.
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDisplayMealPhotoInt = null;
        int viewModelDisplayMealPhotoGet = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDisplaySuggestionsInt = null;
        java.lang.Integer viewModelDisplaySuggestionsGet = null;
        android.net.Uri viewModelPhotoGet = null;
        androidx.lifecycle.MutableLiveData<android.net.Uri> viewModelPhoto = null;
        java.util.List<taldarel.model.FoodItemSuggestion> viewModelSuggestionsGet = null;
        androidx.lifecycle.LiveData<java.util.List<taldarel.model.FoodItemSuggestion>> viewModelSuggestions = null;
        taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhotoBtnLabel = null;
        int viewModelDisplayFoodItemsGet = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDisplayFoodItemsInt = null;
        java.util.List<taldarel.application.tracking.foodDiary.add.FoodDiaryFoodItemViewModel> viewModelItemsGet = null;
        androidx.lifecycle.LiveData<java.util.List<taldarel.application.tracking.foodDiary.add.FoodDiaryFoodItemViewModel>> viewModelItems = null;
        int viewModelDisplaySuggestionsViewVISIBLEViewVISIBLEViewGONE = 0;
        java.lang.String viewModelPhotoBtnLabelGet = null;

        // 0x1ff covers all nine bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // 0x181 = displayMealPhoto 0x1 | viewModel 0x80 | full refresh 0x100. For example, a
            // change to suggestions alone (0x10) skips this group.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.displayMealPhoto
                        viewModelDisplayMealPhotoInt = viewModel.getDisplayMealPhoto();
                    }
                    // Points local field 0's observer at the current LiveData, detaching it when
                    // null, so a replaced model's LiveData no longer triggers rebinds.
                    updateLiveDataRegistration(0, viewModelDisplayMealPhotoInt);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.displayMealPhoto.getValue())
                    viewModelDisplayMealPhotoGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplayMealPhotoInt != null ? viewModelDisplayMealPhotoInt.getValue() : null);
            }
            // 0x182 = displaySuggestions 0x2 | 0x80 | 0x100. safeUnbox turns a null Integer into
            // 0, which is View.VISIBLE, so the suggestion views stay shown until the model
            // supplies a value such as View.GONE (8).
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.displaySuggestions
                        viewModelDisplaySuggestionsInt = viewModel.getDisplaySuggestions();
                    }
                    updateLiveDataRegistration(1, viewModelDisplaySuggestionsInt);

                    if (viewModelDisplaySuggestionsInt != null) {
                        // read viewModel.displaySuggestions.getValue()
                        viewModelDisplaySuggestionsGet = viewModelDisplaySuggestionsInt.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.displaySuggestions.getValue())
                    viewModelDisplaySuggestionsViewVISIBLEViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplaySuggestionsGet);
            }
            // The photo Uri is not unboxed; a missing value stays null and is passed on to
            // loadImage as null.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.photo
                        viewModelPhoto = viewModel.getPhoto();
                    }
                    updateLiveDataRegistration(2, viewModelPhoto);

                    if (viewModelPhoto != null) {
                        // read viewModel.photo.getValue()
                        viewModelPhotoGet = viewModelPhoto.getValue();
                    }
            }
            // 0x188 = photoBtnLabel 0x8 | 0x80 | 0x100; a missing label leaves the text null.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.photoBtnLabel
                        viewModelPhotoBtnLabel = viewModel.getPhotoBtnLabel();
                    }
                    updateLiveDataRegistration(3, viewModelPhotoBtnLabel);

                    if (viewModelPhotoBtnLabel != null) {
                        // read viewModel.photoBtnLabel.getValue()
                        viewModelPhotoBtnLabelGet = viewModelPhotoBtnLabel.getValue();
                    }
            }
            // 0x190 = suggestions 0x10 | 0x80 | 0x100.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.suggestions
                        viewModelSuggestions = viewModel.getSuggestions();
                    }
                    updateLiveDataRegistration(4, viewModelSuggestions);

                    if (viewModelSuggestions != null) {
                        // read viewModel.suggestions.getValue()
                        viewModelSuggestionsGet = viewModelSuggestions.getValue();
                    }
            }
            // 0x1a0 = displayFoodItems 0x20 | 0x80 | 0x100; a null value unboxes to 0, visible.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.displayFoodItems
                        viewModelDisplayFoodItemsInt = viewModel.getDisplayFoodItems();
                    }
                    updateLiveDataRegistration(5, viewModelDisplayFoodItemsInt);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.displayFoodItems.getValue())
                    viewModelDisplayFoodItemsGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplayFoodItemsInt != null ? viewModelDisplayFoodItemsInt.getValue() : null);
            }
            // 0x1c0 = items 0x40 | 0x80 | 0x100.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelItems = viewModel.getItems();
                    }
                    updateLiveDataRegistration(6, viewModelItems);

                    if (viewModelItems != null) {
                        // read viewModel.items.getValue()
                        viewModelItemsGet = viewModelItems.getValue();
                    }
            }
        }
        // Each write mask equals its read mask above, so a view is written only with a value read
        // in this same pass.
        if ((dirtyFlags & 0x1c0L) != 0) {

            // The static bindItems receives the RecyclerView and the list, which is null when the
            // model, its LiveData or the value is missing.
            taldarel.application.tracking.foodDiary.add.FoodDiaryFoodItemsAdapter.bindItems(this.addMealFoodItems, viewModelItemsGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // The int goes straight to setVisibility, so the LiveData must hold View visibility
            // constants such as VISIBLE (0) or GONE (8).
            this.addMealFoodItems.setVisibility(viewModelDisplayFoodItemsGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            taldarel.application.tracking.foodDiary.suggestion.FoodDiarySuggestionsAdapter.bindItems(this.addMealFoodSuggestions, viewModelSuggestionsGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // A single displaySuggestions value drives four views: the suggestions list, both
            // spacers and textView26.
            this.addMealFoodSuggestions.setVisibility(viewModelDisplaySuggestionsViewVISIBLEViewVISIBLEViewGONE);
            this.mboundView1.setVisibility(viewModelDisplaySuggestionsViewVISIBLEViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(viewModelDisplaySuggestionsViewVISIBLEViewVISIBLEViewGONE);
            this.textView26.setVisibility(viewModelDisplaySuggestionsViewVISIBLEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.foodDiaryMealAddPhoto, viewModelPhotoBtnLabelGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // The fragment's static loadImage receives the image view and the Uri, which may be
            // null.
            taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealFragment.loadImage(this.foodDiaryMealImage, viewModelPhotoGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.foodDiaryMealImage.setVisibility(viewModelDisplayMealPhotoGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.displayMealPhoto
        flag 1 (0x2L): viewModel.displaySuggestions
        flag 2 (0x4L): viewModel.photo
        flag 3 (0x8L): viewModel.photoBtnLabel
        flag 4 (0x10L): viewModel.suggestions
        flag 5 (0x20L): viewModel.displayFoodItems
        flag 6 (0x40L): viewModel.items
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
