package com.ss.android.buzz.ug.homebanner

import com.ss.android.application.article.share.refactor.strategy.ack.AckRecordStore
import com.ss.android.application.article.share.refactor.strategy.ack.ShortUrlPair

/**
 * Every call is forwarded unchanged, by default to the shared database's url store. Any
 * AckRecordStore can be passed in instead.
 */
class UrlInfoDelegate(val delegate: AckRecordStore = BuzzUgDatabase.instance.urlInfoDao()) : AckRecordStore {
    override fun getUrlInfos(): List<ShortUrlPair> {
        return delegate.getUrlInfos()
    }

    override fun addUrlInfo(urlInfo: ShortUrlPair) {
        delegate.addUrlInfo(urlInfo)
    }

    override fun removeUrlInfo(urlInfo: ShortUrlPair) {
        delegate.removeUrlInfo(urlInfo)
    }
}
