package com.ss.android.dataprovider.provider

import com.ss.android.dataprovider.DataResult
import kotlin.coroutines.CoroutineContext

/** Provides the data for a key: runs its request strategy and hands the result to callback. */
interface DataProvider<Key, SourceType, ProvideType, Context : RequestContext> {
    fun requestAsync(
        key: Key,
        context: Context,
        coroutineContext: CoroutineContext,
        callback: suspend (DataResult<ProvideType>) -> Unit
    )
}
