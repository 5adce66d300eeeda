package com.ss.android.application.app.network

/**
 * The app server's JSON answer: {"message": "success", "data": ...}.
 */
class ApiResponse<T> {
    var message: String? = null
    var data: T? = null
    var error_message: String? = null

    fun isSuccess(): Boolean = message == "success"
}
