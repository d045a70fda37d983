package limiter

import android.os.SystemClock

/**
 * Lets an action under a key run once per period: a call inside the period since the last allowed
 * one is refused.
 */
object RateLimiter {

    private val last = HashMap<String, Long>()

    @Synchronized
    fun allow(key: String, period: Long): Boolean {
        // elapsedRealtime ignores wall-clock changes, so a clock change can't open or block a
        // period.
        val now = SystemClock.elapsedRealtime()
        val before = last[key]
        // A key's first call always passes; a refused call does not restart the period.
        if (before != null && now - before < period) return false
        last[key] = now
        return true
    }
}
