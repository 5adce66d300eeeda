package com.ss.android.utils.app

import java.security.SecureRandom

/** Random keys for one-off encryption: 16 letters and digits (an AES-128 key and its iv). */
object RandomKeyUtils {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    fun generateKey(): String {
        val random = SecureRandom()
        return String(CharArray(16) { CHARS[random.nextInt(CHARS.length)] })
    }
}
