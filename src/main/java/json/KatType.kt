/*
 * Pairs a type token with a converter that turns any loose value into that type without throwing,
 * falling back to a default. The companion turns JSON text, UTF-8 bytes and maps into string-keyed
 * maps and lists through JsonUtil. It writes values back as JSON text by a recursive walk in
 * write. Copied maps are LinkedHashMaps, so they keep the order in which their entries were
 * copied.
 */
package json

import org.json.JSONObject

/**
 * Type token with the converter that reads a loose value as that type, and the JSON helpers the
 * app's data goes through.
 */
class KatType<T> private constructor(private val converter: (Any?) -> T) {

    fun cast(value: Any?): T = converter(value)

    companion object {
        // Null becomes the empty string, and anything else becomes its toString.
        @JvmField val STRING = KatType { it?.toString() ?: "" }
        // Goes through toNumber, so "42" gives 42, true gives 1, and null or "abc" give 0. A
        // fractional string like "2.7" becomes 2 by truncation.
        @JvmField val INT = KatType { toNumber(it).toInt() }
        @JvmField val LONG = KatType { toNumber(it).toLong() }
        // A number counts as true when its int value isn't zero, so 0.5 truncates to 0 and reads
        // as false. A string counts as true only if it is exactly "true" or "1".
        @JvmField val BOOLEAN = KatType {
            when (it) {
                is Boolean -> it
                is Number -> it.toInt() != 0
                is String -> it == "true" || it == "1"
                else -> false
            }
        }

        // Tries a long before a double, so "12" stays integral and LONG reads it exactly.
        // Whitespace around the text is ignored, and text that parses as neither gives 0.
        private fun toNumber(value: Any?): Number = when (value) {
            is Number -> value
            is Boolean -> if (value) 1 else 0
            is String -> value.trim().toLongOrNull() ?: value.trim().toDoubleOrNull() ?: 0
            else -> 0
        }

        /**
         * Parses a JSON object text; anything that is not an object gives an empty map.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V> parse(text: String): Map<String, V> = toMap(text) as Map<String, V>

        // The bytes are decoded as UTF-8 before parsing.
        @JvmStatic
        fun <V> parse(bytes: ByteArray): Map<String, V> = parse(String(bytes, Charsets.UTF_8))

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> toAny(any: Any?): T = cn.garvibex.kat.KatAny(any) as T

        /**
         * A map is copied with string keys, a JSON object text is parsed, anything else is empty.
         */
        @JvmStatic
        fun toMap(any: Any?): Map<String, Any?> = when (any) {
            is Map<*, *> -> LinkedHashMap<String, Any?>().also { map ->
                for ((key, value) in any) map[key.toString()] = value
            }
            is String -> (JsonUtil.parse(any) as? Map<*, *>)?.let { toMap(it) } ?: emptyMap()
            is ByteArray -> toMap(String(any, Charsets.UTF_8))
            else -> emptyMap()
        }

        @JvmStatic
        fun toList(any: Any?): List<Any?> = when (any) {
            // Null gives an empty list, and a String that isn't a JSON array also gives an empty
            // list. Any other value that isn't a collection or array becomes a one-element list.
            null -> emptyList()
            is Collection<*> -> ArrayList(any)
            is Array<*> -> any.toList()
            is IntArray -> any.toList()
            is String -> (JsonUtil.parse(any) as? List<*>)?.let { ArrayList(it) } ?: emptyList()
            else -> listOf(any)
        }

        // Each item becomes its string and null becomes "", so [1, null] gives ["1", ""].
        @JvmStatic
        fun toArray(any: Any?): Array<String> = toList(any).map { it?.toString() ?: "" }.toTypedArray()

        /**
         * JSON text of a value: maps (records and builders too), collections, arrays, numbers,
         * booleans and strings; any other object is written as its string.
         */
        @JvmStatic
        fun stringify(any: Any?): String = StringBuilder().also { write(it, any) }.toString()

        private fun write(out: StringBuilder, any: Any?) {
            // Integral boxed types are appended as they are. Other numbers go through
            // JSONObject.numberToString, which writes 2.0 as 2. Types not listed here are quoted
            // as their toString.
            when (any) {
                null -> out.append("null")
                is Boolean -> out.append(any)
                is Int, is Long, is Short, is Byte -> out.append(any)
                is Number -> out.append(JSONObject.numberToString(any))
                is Map<*, *> -> {
                    out.append('{')
                    var first = true
                    // Keys are written as their toString, so a key of 1 becomes "1". A comma goes
                    // before every entry except the first.
                    for ((key, value) in any) {
                        if (!first) out.append(',')
                        first = false
                        quote(out, key.toString())
                        out.append(':')
                        write(out, value)
                    }
                    out.append('}')
                }
                is Iterable<*> -> writeAll(out, any.iterator())
                is Array<*> -> writeAll(out, any.iterator())
                is IntArray -> writeAll(out, any.iterator())
                is LongArray -> writeAll(out, any.iterator())
                else -> quote(out, any.toString())
            }
        }

        // Shared by lists and arrays; an empty iterator writes [].
        private fun writeAll(out: StringBuilder, items: Iterator<*>) {
            out.append('[')
            var first = true
            for (item in items) {
                if (!first) out.append(',')
                first = false
                write(out, item)
            }
            out.append(']')
        }

        private fun quote(out: StringBuilder, text: String) {
            // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and
            // control characters.
            out.append(JSONObject.quote(text))
        }
    }
}
