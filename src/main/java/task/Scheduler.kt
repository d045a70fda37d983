package task

/**
 * Runs a job at most once per period under its key (in this process).
 */
object Scheduler {

    private val last = HashMap<String, Long>()

    fun schedule(key: String, period: Long, job: () -> Unit) {
        val now = System.currentTimeMillis()
        synchronized(last) {
            // The first run of a key always passes. Its time is recorded before the job runs, even
            // if the job throws.
            if (now - (last[key] ?: 0L) < period) return
            last[key] = now
        }
        // The job runs outside the lock.
        job()
    }
}
