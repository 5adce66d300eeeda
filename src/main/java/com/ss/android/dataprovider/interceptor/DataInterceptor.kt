package com.ss.android.dataprovider.interceptor

/** Sees the transformed data, in list order; each gets the previous one's answer. */
interface DataInterceptor<Key, ProvideType, Context> {
    fun intercept(key: Key, model: ProvideType?, context: Context): ProvideType?
}
