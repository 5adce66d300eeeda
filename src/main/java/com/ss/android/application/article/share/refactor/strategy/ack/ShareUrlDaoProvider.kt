package com.ss.android.application.article.share.refactor.strategy.ack

/**
 * Supplies the store of failed short url acks, or null without one.
 */
interface ShareUrlDaoProvider {
    fun getStore(): AckRecordStore?
}
