package com.ss.android.application.app.network

/**
 * The app server's JSON answer: {"message": "success", "data": ...}.
 */
class ApiResponse<T> {
    var message: String? = null
    var data: T? = null

    fun isSuccess(): Boolean = message == "success"
}
