/*
 * Keeps appended bytes up to count and reads them one at a time from a separate position that only
 * moves forward.
 */
package core

/**
 * Growable byte buffer that is read from the front.
 */
class KatBuffer() {

    private var bytes = ByteArray(64)
    private var count = 0
    private var position = 0

    constructor(data: ByteArray) : this() {
        append(data, 0, data.size)
    }

    fun append(data: ByteArray, offset: Int, length: Int) {
        // Grows to double the size, or to exactly the needed size when doubling falls short:
        // appending 200 bytes to an empty buffer gives 200, since 128 < 200.
        if (count + length > bytes.size) bytes = bytes.copyOf(maxOf(bytes.size shl 1, count + length))
        System.arraycopy(data, offset, bytes, count, length)
        count += length
    }

    fun toBytes(): ByteArray = bytes.copyOf(count)

    fun readByte(): Byte {
        if (position >= count) throw IndexOutOfBoundsException("KatBuffer is empty")
        return bytes[position++]
    }

    override fun toString(): String = String(bytes, 0, count, Charsets.UTF_8)
}
