/*
 * Every map operation is handed to data, a LinkedHashMap, so iteration keeps insertion order and
 * toString serializes it with KatType. The nested delegate objects let subclasses declare typed
 * properties stored under the property's name. Reads go through a KatType cast, so raw values such
 * as JSON strings are converted.
 */
package store

import json.KatType
import java.io.Serializable
import kotlin.reflect.KProperty

/**
 * Record backed by a map of its columns: every model, entity and database row of the app.
 */
open class Model() : MutableMap<String, Any?>, Serializable {

    /**
     * A var, so it can be swapped out. keys, values, entries and inner always reflect the current
     * map, and are live views.
     */
    var data: MutableMap<String, Any?> = LinkedHashMap()

    /**
     * A shallow copy: later changes to map are not seen, but nested values are shared.
     */
    constructor(map: Map<String, Any?>) : this() {
        data.putAll(map)
    }

    /**
     * The same live map as data, not a copy; only its type is read-only.
     */
    val inner: Map<String, Any?>
        get() = data

    fun merge(map: Map<String, Any?>) = data.putAll(map)

    override val size: Int get() = data.size
    override fun isEmpty(): Boolean = data.isEmpty()
    override fun containsKey(key: String): Boolean = data.containsKey(key)
    override fun containsValue(value: Any?): Boolean = data.containsValue(value)
    override fun get(key: String): Any? = data[key]
    override val keys: MutableSet<String> get() = data.keys
    override val values: MutableCollection<Any?> get() = data.values
    override val entries: MutableSet<MutableMap.MutableEntry<String, Any?>> get() = data.entries
    override fun put(key: String, value: Any?): Any? = data.put(key, value)
    override fun putAll(from: Map<out String, Any?>) = data.putAll(from)
    override fun remove(key: String): Any? = data.remove(key)
    override fun clear() = data.clear()

    override fun toString(): String = KatType.stringify(data)

    /**
     * For example, var count by IntField stores under "count". The getter casts whatever is stored
     * through KatType.INT, and the setter stores the Int as it is.
     */
    object IntField {
        operator fun getValue(thisRef: Model, property: KProperty<*>): Int = KatType.INT.cast(thisRef.data[property.name])
        operator fun setValue(thisRef: Model, property: KProperty<*>, value: Int) {
            thisRef.data[property.name] = value
        }
    }

    object LongField {
        operator fun getValue(thisRef: Model, property: KProperty<*>): Long = KatType.LONG.cast(thisRef.data[property.name])
        operator fun setValue(thisRef: Model, property: KProperty<*>, value: Long) {
            thisRef.data[property.name] = value
        }
    }

    object StringField {
        operator fun getValue(thisRef: Model, property: KProperty<*>): String = KatType.STRING.cast(thisRef.data[property.name])
        operator fun setValue(thisRef: Model, property: KProperty<*>, value: String) {
            thisRef.data[property.name] = value
        }
    }

    object BoolField {
        operator fun getValue(thisRef: Model, property: KProperty<*>): Boolean = KatType.BOOLEAN.cast(thisRef.data[property.name])
        operator fun setValue(thisRef: Model, property: KProperty<*>, value: Boolean) {
            thisRef.data[property.name] = value
        }
    }
}
