package taldarel.shared.helpers

import java.util.Locale

// Each takes a number of seconds

/** "mm:ss", with the hours in front once an hour has passed: "1:02:03". */
fun Int.stopwatchFormat(): String {
    val hours = this / 3600
    return if (hours > 0) String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, this / 60 % 60, this % 60)
    else String.format(Locale.ENGLISH, "%02d:%02d", this / 60, this % 60)
}

/** "hh:mm:ss", as the countdown is set in hours, minutes and seconds. */
fun Int.timerFormat(): String =
    String.format(Locale.ENGLISH, "%02d:%02d:%02d", this / 3600, this / 60 % 60, this % 60)

/** "mm:ss", as an interval is set in minutes and seconds. */
fun Int.intervalFormat(): String =
    String.format(Locale.ENGLISH, "%02d:%02d", this / 60, this % 60)
