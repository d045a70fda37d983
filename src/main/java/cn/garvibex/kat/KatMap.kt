package cn.garvibex.kat

import json.KatType

/**
 * Map of string keys to loosely typed values, read back through a type token.
 */
open class KatMap(val inner: MutableMap<String, Any?> = LinkedHashMap()) : MutableMap<String, Any?> by inner {

    operator fun <T> get(key: String, type: KatType<T>): T = type.cast(inner[key])

    operator fun set(key: String, value: Any?) {
        inner[key] = value
    }

    override fun toString(): String = KatType.stringify(inner)
}
