/*
 * Parses base64 keys once in the constructor, leaving either one null when its string is blank.
 * The private key decrypts block by block and signs text, and createKeys makes new pairs in the
 * same base64 formats the constructor reads.
 */
package cn.garvibex.security

import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA with base64 keys: X.509 public key, PKCS#8 private key; either may be blank.
 */
class RSA(publicKey: String, privateKey: String) {

    /**
     * Malformed base64 or key bytes fail when the object is built, not at first use.
     */
    private val public: PublicKey? = publicKey.takeIf { it.isNotBlank() }?.let {
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(it, Base64.DEFAULT)))
    }
    private val private: PrivateKey? = privateKey.takeIf { it.isNotBlank() }?.let {
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.decode(it, Base64.DEFAULT)))
    }

    /**
     * Decrypts with the private key, block by block.
     */
    fun decrypt(data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, private)
        // Each ciphertext block is one modulus long: a 2048-bit key gives 256-byte blocks, so 512
        // input bytes decrypt in two doFinal calls whose outputs are joined.
        val block = (private as java.security.interfaces.RSAKey).modulus.bitLength() / 8
        val out = java.io.ByteArrayOutputStream()
        var offset = 0
        while (offset < data.size) {
            val length = minOf(block, data.size - offset)
            // doFinal resets the cipher to its initialised state, so the same cipher can decrypt
            // the next block.
            out.write(cipher.doFinal(data, offset, length))
            offset += length
        }
        return out.toByteArray()
    }

    /**
     * Decrypts base64 text into UTF-8 text.
     */
    fun decrypt(data: String): String = String(decrypt(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)

    /**
     * SHA256withRSA signature of the text, base64.
     */
    fun sign(data: String?): String {
        val signature = Signature.getInstance("SHA256withRSA")
        signature.initSign(private)
        // A null text signs zero bytes.
        signature.update((data ?: "").toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
    }

    companion object {
        /**
         * A new key pair, base64, under "public" and "private".
         */
        @JvmStatic
        fun createKeys(bits: Int): Map<String, String> {
            val generator = KeyPairGenerator.getInstance("RSA")
            // bits sets the modulus size; the encoded halves come out as X.509 and PKCS#8, which
            // are the formats the constructor expects.
            generator.initialize(bits)
            val pair = generator.generateKeyPair()
            return mapOf(
                "public" to Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP),
                "private" to Base64.encodeToString(pair.private.encoded, Base64.NO_WRAP)
            )
        }

        @JvmStatic
        fun withPrivate(privateKey: String): RSA = RSA("", privateKey)
    }
}
