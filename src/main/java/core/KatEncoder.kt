/*
 * put turns a value into a tree of maps, lists and plain values, storing it as the root for a null
 * key or as a field of a record being written; toString emits the root as JSON. A value whose
 * class has a tag and a feature becomes a map led by "@", with fields written by its feature onto
 * a child encoder. decode parses JSON, and revive rebuilds records from maps whose "@" names a
 * registered type.
 */
package core

import json.KatType
import json.JsonUtil

/**
 * The codec: writes values as JSON text, a tagged record as an object with its tag under "@" and
 * the fields its KatFeature writes; decode reads it back, creating tagged records again.
 */
class KatEncoder(private val receiver: KatReceiver?) {

    private var root: Any? = null
    private var fields: MutableMap<String, Any?>? = null

    fun put(key: String?, value: Any?): KatEncoder {
        val tree = tree(value)
        // Keyed puts land only in encoders whose fields map has been set by tree; elsewhere they
        // are ignored.
        if (key == null) root = tree else fields?.put(key, tree)
        return this
    }

    fun put(key: String, value: Int): KatEncoder = put(key, value as Any)

    private fun tree(value: Any?): Any? {
        if (value == null) return null
        // Without both a tag and a feature, the value falls through to the plain cases below.
        val tag = receiver?.tagOf(value)
        val feature = tag?.let { receiver?.featureOf(value.javaClass) }
        if (tag != null && feature != null) {
            val child = KatEncoder(receiver)
            child.fields = LinkedHashMap<String, Any?>().apply { put("@", tag) }
            feature.writeFields(value, child)
            return child.fields
        }
        return when (value) {
            is Map<*, *> -> LinkedHashMap<String, Any?>().also { map ->
                for ((k, v) in value) map[k.toString()] = tree(v)
            }
            is Iterable<*> -> value.map { tree(it) }
            is Array<*> -> value.map { tree(it) }
            else -> value
        }
    }

    override fun toString(): String = KatType.stringify(root)

    fun result(): ByteArray = toString().toByteArray(Charsets.UTF_8)

    companion object {
        @JvmStatic
        fun decode(receiver: KatReceiver?, bytes: ByteArray): Any? =
            revive(receiver, JsonUtil.parse(String(bytes, Charsets.UTF_8)))

        private fun revive(receiver: KatReceiver?, value: Any?): Any? = when (value) {
            is Map<*, *> -> {
                // An unknown or unregistered tag leaves the map plain, with its "@" entry
                // included.
                val type = (value["@"] as? String)?.let { receiver?.typeOf(it) }
                val feature = type?.let { receiver?.featureOf(it) }
                if (feature != null) {
                    // Each field reaches readField in three forms: its key as UTF-8 bytes, its
                    // JSON text as bytes, and its revived value.
                    val record = feature.create(KatBuffer())!!
                    for ((k, v) in value) {
                        if (k == "@") continue
                        val key = k.toString().toByteArray(Charsets.UTF_8)
                        val text = KatType.stringify(v).toByteArray(Charsets.UTF_8)
                        feature.readField(record, KatBuffer(key), KatBuffer(text), revive(receiver, v))
                    }
                    record
                } else LinkedHashMap<String, Any?>().also { map ->
                    for ((k, v) in value) map[k.toString()] = revive(receiver, v)
                }
            }
            is List<*> -> value.map { revive(receiver, it) }
            else -> value
        }

        @JvmStatic
        fun describe(obj: Any?): String = KatEncoder(KatReceiver(obj?.javaClass ?: Any::class.java)).put(null, obj).toString()
    }
}
