package storage

import json.KatType
import cn.garvibex.kat.storage.Storage
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.security.MD5
import service.KathyService
import util.time
import java.io.File

/**
 * Cache of server replies, per account, method and arguments, kept in the app's encrypted store;
 * it works once init() has run (after the user's consent).
 */
class KeyValueCache {

    @Volatile
    private var ready = false

    fun init() {
        ready = true
    }

    fun group(method: String): Storage = Storage(KathyService.receiver, "cache").route(method)

    private fun entry(method: String, args: Array<Any?>): Storage =
        group(method).alias(MD5.parse(Katty.userModelInstance?.hash + KatType.stringify(args)))

    /**
     * The reply kept for these arguments if it is younger than ttl ms, else null.
     */
    fun read(method: String, args: Array<Any?>, ttl: Long): Any? {
        // Before init() every read misses and every write is skipped.
        if (!ready) return null
        val entry = entry(method, args).explore { KatType.toMap(it) } ?: return null
        // The stored time is in seconds and ttl in ms: an entry written 30 s ago has age 30000 and
        // survives a ttl of 60000.
        val age = (time() - KatType.INT.cast(entry["time"])) * 1000L
        return if (age < ttl) entry["result"] else null
    }

    fun write(method: String, args: Array<Any?>, result: Any?) {
        if (ready) entry(method, args).update(mapOf("time" to time(), "result" to result))
    }

    fun clear() {
        // Deletes the entries of every method and every account.
        File(Storage(KathyService.receiver, "cache").catalog()).deleteRecursively()
    }
}
