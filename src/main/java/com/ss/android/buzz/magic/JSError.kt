package com.ss.android.buzz.magic

/**
 * The result codes a bridge call answers the page with ([JsResult.code]) and the message
 * [JsResult.error] puts before its detail.
 */
enum class JSError(val code: Int, val msg: String) {
    SUCCESS(1, "success"),
    COMMON_ERROR(0, "error"),
    PARAM_NOT_VALID(-1, "param not valid"),
    UN_HANDLE_EXCEPTION(-2, "unhandled exception")
}
