package com.ss.android.dataprovider.interceptor

import com.ss.android.dataprovider.DataProviderException

/** A response interceptor failed. */
class ResponseInterceptException(message: String?, cause: Throwable?) : DataProviderException(message, cause)
