// Stand-in for ChatKit's date formatting (the chat UI library is not served by any registry).
package com.stfalcon.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    public enum Template {
        STRING_DAY_MONTH_YEAR("d MMMM yyyy"),
        TIME("HH:mm");

        private final String pattern;

        Template(String pattern) {
            this.pattern = pattern;
        }

        public String get() { return pattern; }
    }

    private DateFormatter() { }

    public static String format(Date date, Template template) {
        return date == null ? "" : new SimpleDateFormat(template.get(), Locale.getDefault()).format(date);
    }

    public static boolean isSameDay(Date one, Date two) {
        // A null date gives false here, whereas ChatKit's isSameDay throws
        // IllegalArgumentException.
        if (one == null || two == null) return false;
        Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
        a.setTime(one);
        b.setTime(two);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
