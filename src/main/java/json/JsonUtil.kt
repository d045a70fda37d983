package json

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

object JsonUtil {

    /**
     * A JSON text as maps, lists, numbers, strings, booleans and nulls; null when it isn't JSON.
     */
    fun parse(text: String?): Any? = try {
        // Null is read as empty text, which fails to parse and gives null. Any top-level value is
        // accepted, not only objects.
        unwrap(JSONTokener(text ?: "").nextValue())
    } catch (e: Exception) {
        null
    }

    /**
     * Objects keep their key order, and JSONObject.NULL becomes Kotlin null at any depth.
     */
    private fun unwrap(value: Any?): Any? = when (value) {
        is JSONObject -> LinkedHashMap<String, Any?>().also { map ->
            for (key in value.keys()) map[key] = unwrap(value.opt(key))
        }
        is JSONArray -> ArrayList<Any?>().also { list ->
            for (i in 0 until value.length()) list.add(unwrap(value.opt(i)))
        }
        JSONObject.NULL -> null
        else -> value
    }
}
