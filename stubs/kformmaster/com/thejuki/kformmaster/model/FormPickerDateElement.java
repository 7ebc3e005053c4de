// Stand-in for KFormMaster's date element: a picker (with the time too when its format shows one), its text in dateFormat (the form library is not served by any registry).
package com.thejuki.kformmaster.model;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormPickerDateElement extends BaseFormElement<Date> {
    private DateFormat dateFormat = new SimpleDateFormat("E d MMM yy", Locale.US);

    public FormPickerDateElement(int tag) {
        super(tag);
        setValue(new Date());
    }

    public Date getDateValue() { return getValue(); }

    public void setDateValue(Date dateValue) { setValue(dateValue); }

    public DateFormat getDateFormat() { return dateFormat; }

    public void setDateFormat(DateFormat dateFormat) { this.dateFormat = dateFormat; }

    @Override
    public String getValueAsString() { return getValue() == null ? "" : dateFormat.format(getValue()); }

    @Override
    protected View createEditView(Context context) {
        EditText text = new EditText(context);
        text.setFocusable(false);
        text.setMaxLines(getMaxLines());
        text.setOnClickListener(v -> pick(context));
        return text;
    }

    private void pick(Context context) {
        Calendar c = Calendar.getInstance();
        if (getValue() != null) c.setTime(getValue());
        // Unlike KFormMaster, whose date element shows only a date picker (time has elements of
        // its own), this stub follows the date with a time picker whenever the SimpleDateFormat
        // pattern contains h, H, k or K.
        boolean withTime = dateFormat instanceof SimpleDateFormat && ((SimpleDateFormat) dateFormat).toPattern().matches(".*[hHkK].*");
        new DatePickerDialog(context, (picker, year, month, day) -> {
            c.set(year, month, day);
            if (!withTime) {
                setValue(c.getTime());
                return;
            }
            new TimePickerDialog(context, (timePicker, hour, minute) -> {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                setValue(c.getTime());
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
