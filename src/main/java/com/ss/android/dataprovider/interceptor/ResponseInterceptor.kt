package com.ss.android.dataprovider.interceptor

/** Sees the raw response before it is transformed; a null answer keeps the response as it was. */
interface ResponseInterceptor<Key, SourceType, Context> {
    fun intercept(key: Key, value: SourceType, context: Context): SourceType?
}
