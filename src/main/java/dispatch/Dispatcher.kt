/*
 * Lazily creates one shared instance whose handler is bound to the main looper. Posted blocks
 * therefore run later on the main thread, in post order, whichever thread posts them.
 */
package dispatch

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread.
 */
class Dispatcher private constructor() {

    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }

    companion object {
        val instance by lazy { Dispatcher() }
    }
}
