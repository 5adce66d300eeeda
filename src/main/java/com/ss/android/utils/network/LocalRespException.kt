/*
 * Runtime exception carrying an error code, an optional response and a cause; its text includes
 * the message and code.
 */
package com.ss.android.utils.network

class LocalRespException(val errorCode: String, message: String? = null, val resp: Any? = null, val exception: Exception? = null) : RuntimeException("message: $message\n error_code: $errorCode", exception)
