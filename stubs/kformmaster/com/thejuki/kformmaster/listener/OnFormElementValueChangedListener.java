// Stand-in for KFormMaster's form-wide value listener (the form library is not served by any registry).
package com.thejuki.kformmaster.listener;

import com.thejuki.kformmaster.model.BaseFormElement;

public interface OnFormElementValueChangedListener {
    void onValueChanged(BaseFormElement<?> formElement);
}
