/*
 * Maps @KatTag values to registered types for decoding, reads tags straight from an object's class
 * for encoding, and finds each type's codec in a public static field named feature.
 */
package core

import annotation.KatTag
import feature.KatFeature

/**
 * The record types the codec knows, by their @KatTag.
 */
class KatReceiver(vararg types: Class<*>) {

    private val tags = HashMap<String, Class<*>>()

    init {
        for (type in types) register(type)
    }

    fun register(type: Class<*>) {
        // Types without the annotation are skipped; a later type with the same tag replaces the
        // earlier one.
        type.getAnnotation(KatTag::class.java)?.let { tags[it.value] = type }
    }

    fun tagOf(obj: Any): String? = obj.javaClass.getAnnotation(KatTag::class.java)?.value

    fun featureOf(type: Class<*>): KatFeature<*>? =
        runCatching { type.getField("feature").get(null) as KatFeature<*> }.getOrNull()

    fun typeOf(tag: String): Class<*>? = tags[tag]
}
