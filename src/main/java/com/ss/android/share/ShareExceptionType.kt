package com.ss.android.share

/**
 * Kinds of share failure, each with the message its reports carry.
 */
enum class ShareExceptionType(private val message: String) {
    SHARE_FILE_URL_IS_EMPTY("share file url is empty");

    fun getMessage(): String = message
}
