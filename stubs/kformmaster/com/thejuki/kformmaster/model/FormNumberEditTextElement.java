// Stand-in for KFormMaster's number element, whole numbers only or decimals (the form library is not served by any registry).
package com.thejuki.kformmaster.model;

import android.content.Context;
import android.text.InputType;
import android.view.View;

public class FormNumberEditTextElement extends BaseFormElement<String> {
    private boolean numbersOnly;

    public FormNumberEditTextElement(int tag) {
        super(tag);
    }

    public boolean getNumbersOnly() { return numbersOnly; }

    public void setNumbersOnly(boolean numbersOnly) { this.numbersOnly = numbersOnly; }

    @Override
    protected View createEditView(Context context) {
        int decimal = numbersOnly ? 0 : InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        return editText(context, InputType.TYPE_CLASS_NUMBER | decimal);
    }
}
