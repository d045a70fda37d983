/*
 * Encrypts and decrypts bytes with an Android keystore key found by alias, caching each key after
 * its first lookup. encrypt lets the cipher pick a fresh IV and prefixes it to the output; decrypt
 * takes the first 12 bytes back as that IV.
 */
package cn.garvibex.security

import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES-GCM with a key kept in the device's "AndroidKeyStore" under the given alias; the 12-byte IV
 * leads the encrypted bytes.
 */
object AES {

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private val keys = HashMap<String, SecretKey>()

    @Synchronized
    private fun key(alias: String): SecretKey = keys.getOrPut(alias) {
        val store = KeyStore.getInstance("AndroidKeyStore")
        store.load(null)
        // The key must already exist under the alias; nothing here creates it.
        store.getKey(alias, null) as SecretKey
    }

    @JvmStatic
    fun encrypt(data: ByteArray, alias: String): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(alias))
        return cipher.iv + cipher.doFinal(data)
    }

    @JvmStatic
    fun decrypt(data: ByteArray, alias: String): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(alias), GCMParameterSpec(128, data, 0, 12))
        // A 5-byte message encrypts to 12 + 5 + 16 = 33 bytes; doFinal checks the 128-bit tag and
        // throws if the bytes were altered.
        return cipher.doFinal(data, 12, data.size - 12)
    }
}
