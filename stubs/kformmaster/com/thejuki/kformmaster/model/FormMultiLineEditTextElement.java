// Stand-in for KFormMaster's text area element (the form library is not served by any registry).
package com.thejuki.kformmaster.model;

import android.content.Context;
import android.text.InputType;
import android.view.View;

public class FormMultiLineEditTextElement extends BaseFormElement<String> {
    public FormMultiLineEditTextElement(int tag) {
        super(tag);
    }

    @Override
    protected View createEditView(Context context) {
        return editText(context, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }
}
