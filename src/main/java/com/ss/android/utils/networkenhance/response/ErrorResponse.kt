/*
 * Wraps an exception as the failure case of ApiResponse; equality, hash and text form all come
 * from that exception alone.
 */
package com.ss.android.utils.networkenhance.response

class ErrorResponse<T>(val exception: Exception) : ApiResponse<T>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResponse<*>) return false
        return exception == other.exception
    }
    override fun hashCode(): Int {
        return exception?.hashCode() ?: 0
    }
    override fun toString(): String {
        return "ApiErrorResponse(exception=$exception)"
    }
}
