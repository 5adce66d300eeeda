package com.ss.android.dataprovider.transform

import com.ss.android.dataprovider.DataProviderException

/** The transformer failed. */
class DataTransformException(message: String?, cause: Throwable?) : DataProviderException(message, cause)
