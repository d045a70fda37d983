package once

import cn.garvibex.kat.storage.Storage
import service.KathyService

object Once {

    private fun store(key: String) = Storage(KathyService.receiver, "once").alias(key)

    /**
     * A step done once: building it runs allow() until done() is called, deny() after that.
     */
    abstract class Task(private val key: String) {

        // Runs in the base constructor, before subclass fields are set, so allow() and deny() must
        // not read them. Any non-empty stored value counts as done.
        init {
            @Suppress("LeakingThis")
            if (store(key).reading()?.isNotEmpty() == true) deny() else allow()
        }

        abstract fun allow()

        abstract fun deny()

        fun done() {
            store(key).resolve("1")
        }
    }
}
