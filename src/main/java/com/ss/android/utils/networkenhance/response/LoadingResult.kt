package com.ss.android.utils.networkenhance.response

/**
 * A call that gave no data yet; the stored data is shown meanwhile.
 */
class LoadingResult<T> : ApiResponse<T>()
