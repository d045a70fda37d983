package extension

import json.KatType

/**
 * Reads a map value as the type of the token, with that type's default when absent.
 */
operator fun <T> Map<String, *>.get(key: String, type: KatType<T>): T = type.cast(this[key])

/**
 * The JSON object in the text as a map; empty when the text is not one.
 */
fun toMap(text: String): Map<String, Any?> = KatType.toMap(text)
