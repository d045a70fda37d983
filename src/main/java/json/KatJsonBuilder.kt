package json

/**
 * Ordered map that becomes the JSON object of a request.
 */
class KatJsonBuilder() : LinkedHashMap<String, Any?>() {

    /**
     * The block runs on the new map, where its keys and values are stored.
     */
    constructor(block: KatJsonBuilder.() -> Unit) : this() {
        block()
    }

    val inner: Map<String, Any?>
        get() = this

    /**
     * Inside a builder block this shadows Pair's to, so "a" to 1 stores the entry.
     */
    infix fun String.to(value: Any?) {
        put(this, value)
    }

    override fun toString(): String = KatType.stringify(this)

    companion object {
        fun json(block: KatJsonBuilder.() -> Unit): KatJsonBuilder = KatJsonBuilder(block)
    }
}
