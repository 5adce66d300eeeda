package com.ss.android.buzz.magic

/**
 * Answers one bridge call of the page with its result.
 */
interface JsCallback {
    fun onResult(result: JsResult)
}
