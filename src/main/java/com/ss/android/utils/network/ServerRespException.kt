/*
 * Runtime exception with an error code, an optional response and a cause; its text shows the
 * message, code and response.
 */
package com.ss.android.utils.network

class ServerRespException(val errorCode: String, message: String? = null, val resp: Any? = null, val exception: Exception? = null) : RuntimeException("message = $message\n error_code = $errorCode\n resp = $resp", exception)
