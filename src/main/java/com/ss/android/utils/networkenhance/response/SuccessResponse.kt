/*
 * Wraps the data of a successful ApiResponse; equality and hash come from that data, and a null
 * value hashes to 0.
 */
package com.ss.android.utils.networkenhance.response

class SuccessResponse<T>(val data: T) : ApiResponse<T>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResponse<*>) return false
        return data == other.data
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ApiSuccessResponse(data=$data)"
    }

}
