/*
 * Forwards each AckRecordStore call unchanged to a wrapped store. By default the wrapped store is
 * the share_url_info DAO from the shared database.
 */
package com.ss.android.buzz.ug.homebanner

import com.ss.android.application.article.share.refactor.strategy.ack.AckRecordStore
import com.ss.android.application.article.share.refactor.strategy.ack.ShortUrlPair

/**
 * Evaluating the default argument triggers the lazy database build on first use.
 */
class UrlInfoDelegate(val delegate: AckRecordStore = BuzzUgDatabase.instance.urlInfoDao()) : AckRecordStore {
    override fun getAll(): List<ShortUrlPair> {
        return delegate.getAll()
    }

    override fun insert(urlInfo: ShortUrlPair) {
        delegate.insert(urlInfo)
    }

    override fun delete(urlInfo: ShortUrlPair) {
        delegate.delete(urlInfo)
    }
}
