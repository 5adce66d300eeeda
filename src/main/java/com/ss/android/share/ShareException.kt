package com.ss.android.share

/**
 * A failed media share: [code] tells the outcome (1 download failed, 2 cancelled, 3 no url) for the
 * [count]th try.
 */
class ShareException(val count: Int, val code: Int, message: String?) : Exception(message)
