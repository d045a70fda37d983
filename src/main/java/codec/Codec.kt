package codec

import core.KatEncoder
import core.KatReceiver

/**
 * Each call uses a new encoder, so no state carries over between calls.
 */
object Codec {

    /**
     * The text form of a record, as the codec writes it.
     */
    fun encode(receiver: KatReceiver, obj: Any): String = KatEncoder(receiver).put(null, obj).toString()
}
