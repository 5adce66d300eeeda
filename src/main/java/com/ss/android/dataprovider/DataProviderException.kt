package com.ss.android.dataprovider

/** A data provider failure; message names the stage (e.g. "response_null"). */
open class DataProviderException(message: String?, cause: Throwable?) : Exception(message, cause)
