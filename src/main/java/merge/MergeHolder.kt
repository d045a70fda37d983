package merge

/**
 * What to run once, when a pushed membership grant ("lite.arist.merge") has been handed over.
 */
object MergeHolder {
    /**
     * Null means nothing is waiting; it lives in memory only and is never stored.
     */
    var callback: (() -> Unit)? = null
}
