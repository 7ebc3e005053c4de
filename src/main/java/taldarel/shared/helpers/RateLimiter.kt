package taldarel.shared.helpers

import android.os.SystemClock

/**
 * Spaces out the fetches of a screen: a key may fetch again only once its timeout has passed
 * since its last fetch.
 */
object RateLimiter {

    private const val TIMEOUT = 5 * 60 * 1000L

    private val lastFetched = HashMap<String, Long>()

    /** True when the key was never fetched or its timeout has passed; the fetch is then recorded. */
    fun shouldFetch(key: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastFetched[key]
        if (last != null && now - last < TIMEOUT) {
            return false
        }
        lastFetched[key] = now
        return true
    }

    fun resetAll() {
        lastFetched.clear()
    }
}
