package com.ss.android.dataprovider.interceptor

import com.ss.android.dataprovider.DataProviderException

/** A data interceptor failed. */
class DataInterceptException(message: String?, cause: Throwable?) : DataProviderException(message, cause)
