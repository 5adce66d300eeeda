package com.ss.android.utils.networkenhance.valueobj

/**
 * State of a resource: its data is final, the load failed, or it is still loading.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
