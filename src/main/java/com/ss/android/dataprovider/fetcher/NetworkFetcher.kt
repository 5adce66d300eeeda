package com.ss.android.dataprovider.fetcher

/** Fetches the raw response for a key from the network. */
interface NetworkFetcher<Key, SourceType, Context> {
    fun fetch(key: Key, context: Context): SourceType?
}
