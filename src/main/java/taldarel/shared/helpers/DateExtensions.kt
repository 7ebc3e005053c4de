/*
 * Converts between Date and fixed-pattern strings for the server, charts and on-screen labels.
 * Each function builds a new SimpleDateFormat with Locale.ENGLISH, so day and month names do not
 * depend on the device language and no formatter is shared between calls. serverDate and
 * serverDateTime write the same patterns that strServerDate and strServerDateTime read back.
 */
package taldarel.shared.helpers

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.serverDate(): String {
    val sdf = SimpleDateFormat("E d MMM yy", Locale.ENGLISH)
    return sdf.format(this)
}

fun Date.serverDateTime(): String {
    val sdf = SimpleDateFormat("E MMM d yyyy h:mm:ss a", Locale.ENGLISH)
    return sdf.format(this)
}

fun Date.longDate(): String {
    val sdf = SimpleDateFormat("E, d MMM yyyy", Locale.ENGLISH)
    return sdf.format(this)
}

fun Date.shortDate(): String {
    val sdf = SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
    return sdf.format(this)
}

fun Date.mediumDate(): String {
    val sdf = SimpleDateFormat("EEEE d MMM", Locale.ENGLISH)
    return sdf.format(this)
}

fun Date.longDateTime(): String {
    val sdf = SimpleDateFormat("E d MMM, h:mm a", Locale.ENGLISH)
    return sdf.format(this)
}

fun Date.longTime(): String {
    val sdf = SimpleDateFormat("h:mm a", Locale.ENGLISH)
    return sdf.format(this)
}

/**
 * Day and month without zero padding or year, such as "5/3".
 */
fun Date.chartDate(): String {
    val sdf = SimpleDateFormat("d/M", Locale.ENGLISH)
    return sdf.format(this)
}

/**
 * Two-digit day, month and year with no separators, six characters in all.
 */
fun Date.chartDateSimple(): String {
    val sdf = SimpleDateFormat("ddMMyy", Locale.ENGLISH)
    return sdf.format(this)
}

fun Date.month(): String {
    val sdf = SimpleDateFormat("MMMM", Locale.ENGLISH)
    return sdf.format(this)
}

/**
 * This parse overload throws ParseException on text it cannot read. The nullable return type does
 * not cover that case.
 */
fun String.strServerDate(): Date? {
    val parser = SimpleDateFormat("E d MMM yy", Locale.ENGLISH)
    return parser.parse(this)
}

/**
 * With a ParsePosition, text that cannot be parsed returns null instead of throwing, which lets
 * callers skip bad dates with ?:.
 */
fun String.strServerDateTime(): Date? {
    val parser = SimpleDateFormat("E MMM d yyyy h:mm:ss a", Locale.ENGLISH)
    return parser.parse(this, ParsePosition(0))
}
