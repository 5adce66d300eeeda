package com.ss.android.dataprovider.transform

/** Turns the raw response into the provided data. */
interface DataTransformer<Key, SourceType, ProvideType, Context> {
    fun transform(key: Key, data: SourceType, requestContext: Context): ProvideType?
}
