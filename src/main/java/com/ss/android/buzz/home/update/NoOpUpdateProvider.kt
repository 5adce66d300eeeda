package com.ss.android.buzz.home.update

/**
 * No-op update information provider.
 */
class NoOpUpdateProvider : HomeChannelRepository {

    /**
     * Every key yields no data source, so all channels are treated as absent.
     */
    override fun getDataSource(key: String): HomeDataSource? = null
}
