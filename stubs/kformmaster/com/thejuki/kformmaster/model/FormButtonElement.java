// Stand-in for KFormMaster's button element: shows its value (or title) and runs onClick (the form library is not served by any registry).
package com.thejuki.kformmaster.model;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class FormButtonElement extends BaseFormElement<String> {
    public FormButtonElement(int tag) {
        super(tag);
    }

    @Override
    protected boolean hasTitleRow() { return false; }

    @Override
    protected View createEditView(Context context) {
        return new Button(context);
    }

    @Override
    protected void displayValue(View view) {
        ((Button) view).setText(getValue() != null ? getValue() : getTitle());
    }
}
