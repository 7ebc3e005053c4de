// Stand-in for KFormMaster's form element: value, validity, error and the row it shows (the form library is not served by any registry).
package com.thejuki.kformmaster.model;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.thejuki.kformmaster.listener.OnFormElementValueChangedListener;
import com.thejuki.kformmaster.widget.FormElementPadding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class BaseFormElement<T> {
    private final int tag;
    private String title;
    private T value;
    private boolean required;
    private boolean enabled = true;
    private int maxLines = 1;
    private String error;
    private FormElementPadding padding = new FormElementPadding(16, 8, 16, 8);
    private Function0<Unit> onClick;
    private final List<Function2<T, BaseFormElement<T>, Unit>> valueObservers = new ArrayList<>();
    private OnFormElementValueChangedListener listener;
    private TextView titleView;
    private View editView;

    protected BaseFormElement(int tag) {
        this.tag = tag;
    }

    public int getTag() { return tag; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public T getValue() { return value; }

    public void setValue(T value) {
        if (Objects.equals(this.value, value)) return;
        this.value = value;
        if (error != null && isValid()) setError(null);
        if (editView != null) displayValue(editView);
        for (Function2<T, BaseFormElement<T>, Unit> observer : new ArrayList<>(valueObservers)) observer.invoke(value, this);
        if (listener != null) listener.onValueChanged(this);
    }

    public String getValueAsString() { return value == null ? "" : value.toString(); }

    public boolean getRequired() { return required; }

    public boolean isRequired() { return required; }

    public void setRequired(boolean required) { this.required = required; }

    public boolean getEnabled() { return enabled; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (editView != null) editView.setEnabled(enabled);
    }

    public int getMaxLines() { return maxLines; }

    public void setMaxLines(int maxLines) { this.maxLines = maxLines; }

    public boolean isValid() { return !required || !getValueAsString().isEmpty(); }

    public String getError() { return error; }

    public void setError(String error) {
        this.error = error;
        TextView target = editView instanceof TextView ? (TextView) editView : titleView;
        if (target != null) target.setError(error);
    }

    public List<Function2<T, BaseFormElement<T>, Unit>> getValueObservers() { return valueObservers; }

    public Function0<Unit> getOnClick() { return onClick; }

    public void setOnClick(Function0<Unit> onClick) { this.onClick = onClick; }

    public void setPadding(FormElementPadding padding) { this.padding = padding; }

    public View getEditView() { return editView; }

    public void setListener(OnFormElementValueChangedListener listener) { this.listener = listener; }

    /** The row of this element in the form's list: its title above the view that edits the value. */
    public View createView(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding((int) (padding.left * dp), (int) (padding.top * dp), (int) (padding.right * dp), (int) (padding.bottom * dp));
        titleView = null;
        if (title != null && hasTitleRow()) {
            titleView = new TextView(context);
            titleView.setText(title);
            row.addView(titleView);
        }
        editView = createEditView(context);
        row.addView(editView);
        if (onClick != null) {
            editView.setFocusable(false);
            editView.setOnClickListener(v -> onClick.invoke());
        }
        editView.setEnabled(enabled);
        displayValue(editView);
        setError(error);
        return row;
    }

    protected boolean hasTitleRow() { return true; }

    protected abstract View createEditView(Context context);

    protected void displayValue(View view) {
        TextView text = (TextView) view;
        if (!text.getText().toString().equals(getValueAsString())) text.setText(getValueAsString());
    }

    /** A text field whose typed text becomes the value of this (String) element. */
    @SuppressWarnings("unchecked")
    protected EditText editText(Context context, int inputType) {
        EditText edit = new EditText(context);
        edit.setInputType(inputType);
        edit.setMaxLines(maxLines);
        edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override public void afterTextChanged(Editable s) { setValue((T) s.toString()); }
        });
        return edit;
    }
}
