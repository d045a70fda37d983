package cn.garvibex.security

import java.security.MessageDigest

/**
 * "%02x" pads each byte to two digits and prints negative bytes unsigned, so -1 becomes "ff".
 */
object MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    @JvmStatic
    fun parse(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
