/*
 * Implements the food diary list cell binding. It maps the root CardView and five child views into
 * fields, but binds no values and observes no data. Its dirty flags only track whether a pass is
 * pending, and each binding pass just clears them. Because of that, a view model passed in is
 * stored for callers to read, and no view is changed by it.
 */
package com.taldarel.ptd.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bhappdevelopment.kendallclaggett.R;

import taldarel.application.tracking.foodDiary.add.FoodDiaryFoodItemViewModel;

public class ListCellFoodDiaryItemBindingImpl extends ListCellFoodDiaryItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Places each child view at a fixed slot from 1 to 5; the CardView root takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.delete, 1);
        sViewsWithIds.put(R.id.food_item_image, 2);
        sViewsWithIds.put(R.id.food_item_title, 3);
        sViewsWithIds.put(R.id.food_item_serving, 4);
        sViewsWithIds.put(R.id.food_item_amount, 5);
    }
    @NonNull
    private final CardView mboundView0;
    private long mDirtyFlags = -1L;

    public ListCellFoodDiaryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ListCellFoodDiaryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0

                , (ImageButton) bindings[1]

                /* delete */
                , (EditText) bindings[5]

                /* foodItemAmount */
                , (ImageView) bindings[2]

                /* foodItemImage */
                , (TextView) bindings[4]

                /* foodItemServing */
                , (TextView) bindings[3]
                /* foodItemTitle */
        );
        this.mboundView0 = (CardView) bindings[0];
        // Clears the root's tag once its view has been located.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only flag this binding sets; any non-zero value makes hasPendingBindings
            // return true.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 2 is the id of the "viewModel" variable
        if (2 == variableId) {
            setViewModel((FoodDiaryFoodItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FoodDiaryFoodItemViewModel viewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested, so the cell's
        // views stay as they are.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view reads from the view model here, so a pass only resets the flags, and
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
