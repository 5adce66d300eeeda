/*
 * Value object pairing a Status with optional data and an exception; the two factories build
 * SUCCESS and LOADING values, each with no exception.
 */
package com.ss.android.utils.networkenhance.valueobj

class Resource<T>(val status: Status, val data: T?, val exception: Exception?) {
    companion object {
        fun <T> success(t: T?): Resource<T> {
            return Resource(Status.SUCCESS, t, null)
        }

        fun <T> loading(t: T?): Resource<T> {
            return Resource(Status.LOADING, t, null)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Resource<*>) return false

        if (status != other.status) return false
        if (data != other.data) return false
        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the three fields with the usual multiply-by-31 scheme, counting null as 0, so
        // Resources equal under equals hash alike.
        var result = status.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (exception?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Resource(status=$status, data=$data, exception=$exception)"
    }
}
