// Stand-in for KFormMaster's one-line text element (the form library is not served by any registry).
package com.thejuki.kformmaster.model;

import android.content.Context;
import android.text.InputType;
import android.view.View;

public class FormSingleLineEditTextElement extends BaseFormElement<String> {
    public FormSingleLineEditTextElement(int tag) {
        super(tag);
    }

    @Override
    protected View createEditView(Context context) {
        return editText(context, InputType.TYPE_CLASS_TEXT);
    }
}
