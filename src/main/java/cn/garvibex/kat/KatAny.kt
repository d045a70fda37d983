package cn.garvibex.kat

import json.KatType

/**
 * KatMap built from any value: a map is copied, a JSON text is parsed, anything else gives an
 * empty map.
 */
class KatAny(any: Any?) : KatMap(KatType.toMap(any).toMutableMap()) {

    constructor() : this(null)

    fun toString(key: String): String = this[key, KatType.STRING]

    fun toBoolean(key: String): Boolean = this[key, KatType.BOOLEAN]

    fun toLong(key: String): Long = this[key, KatType.LONG]
}
