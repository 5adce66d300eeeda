package com.ss.android.utils.networkenhance.response

/**
 * The outcome of a network call: success with data, an error, or still loading.
 */
abstract class ApiResponse<T>
