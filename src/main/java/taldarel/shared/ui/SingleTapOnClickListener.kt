package taldarel.shared.ui

import android.os.SystemClock
import android.view.View

private const val SINGLE_TAP_INTERVAL = 1000L

/**
 * Sets a click listener that runs the action once for a burst of taps: taps within a second of
 * the last accepted one are ignored, so a double tap does not open a screen twice.
 */
fun View.setSingleTapOnClickListener(action: () -> Unit) {
    var lastTap = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastTap == 0L || now - lastTap >= SINGLE_TAP_INTERVAL) {
            lastTap = now
            action()
        }
    }
}
