package com.ss.android.dataprovider.fetcher

/** Reads the raw response for a key from a local cache, and keeps a network response there. */
interface CacheFetcher<Key, SourceType, Context> {
    fun fetch(key: Key, context: Context): SourceType?

    fun persist(key: Key, context: Context, source: SourceType)
}
