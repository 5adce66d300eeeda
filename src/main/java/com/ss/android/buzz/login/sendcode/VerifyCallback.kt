package com.ss.android.buzz.login.sendcode

/**
 * Hears whether the picture captcha of a send-code dialog was passed (true) or given up (false).
 */
interface VerifyCallback {
    fun onResult(success: Boolean)
}
