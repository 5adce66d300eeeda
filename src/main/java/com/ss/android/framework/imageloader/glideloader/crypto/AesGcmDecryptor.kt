/*
 * Decrypts AES-GCM payloads that carry a 12-byte nonce before the ciphertext, with the key given
 * as hex text; decrypt splits the input and parses the key, then decryptGcm runs the cipher, so
 * every failure reaches the caller as an exception.
 */
package com.ss.android.framework.imageloader.glideloader.crypto

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesGcmDecryptor {
    /**
     * Two hex characters make one byte, e.g. "0aff" gives 0x0A and -1; non-hex input throws
     * NumberFormatException.
     */
    private fun String.hexToBytes(): ByteArray {
        return ByteArray(this.length / 2) { this.substring(it * 2, (it + 1) * 2).toInt(16).toByte() }
    }

    /**
     * The first 12 bytes of [rawByte] are the nonce, the rest is the encrypted data.
     */
    @Throws(Exception::class)
    fun decrypt(rawByte: ByteArray, key: String): ByteArray {
        val bKey = key.hexToBytes()
        // Input shorter than 12 bytes throws here; doFinal expects the GCM tag at the end of this
        // slice.
        val bEncrypted = rawByte.copyOfRange(12, rawByte.size)
        val bIV = rawByte.copyOfRange(0, 12)
        return decryptGcm(bIV, bKey, bEncrypted)
    }

    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class,
        InvalidAlgorithmParameterException::class,
        IllegalBlockSizeException::class,
        BadPaddingException::class
    )
    fun decryptGcm(ivBytes: ByteArray, keyBytes: ByteArray, textBytes: ByteArray): ByteArray {
        val iv = IvParameterSpec(ivBytes)
        val newKey = SecretKeySpec(keyBytes, "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, newKey, iv)
        // A wrong key or altered data fails the tag check and throws a BadPaddingException
        // subclass.
        return cipher.doFinal(textBytes)
    }
}
