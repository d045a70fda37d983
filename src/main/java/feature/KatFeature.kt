package feature

import core.KatBuffer
import core.KatEncoder

/**
 * How the codec writes a tagged record's fields and sets them again when reading.
 */
abstract class KatFeature<T> {

    abstract fun readField(obj: Any, value: KatBuffer, text: KatBuffer, symbol: Any?)

    /**
     * Writes every field of obj; readField sets them back one at a time.
     */
    abstract fun writeFields(obj: Any, encoder: KatEncoder)

    abstract fun create(buffer: KatBuffer): T

    abstract fun copy(obj: Any, buffer: KatBuffer): Any
}
