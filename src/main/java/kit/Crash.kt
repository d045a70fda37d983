package kit

import cn.garvibex.kat.storage.Storage
import service.KathyService
import util.time

/**
 * Keeps the last uncaught exception in the app's store, then lets the previous handler act.
 */
object Crash {

    fun install() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            runCatching {
                // runCatching keeps a failed store write from stopping the previous handler below.
                Storage(KathyService.receiver, "core").alias("crash")
                    .update(mapOf("time" to time(), "thread" to thread.name, "error" to error.stackTraceToString()))
            }
            // Without a handler set before install(), nothing runs after the store write.
            previous?.uncaughtException(thread, error)
        }
    }
}
