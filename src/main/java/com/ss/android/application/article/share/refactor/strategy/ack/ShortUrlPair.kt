/*
 * Holds one short URL and its long URL for the ack store.
 */
package com.ss.android.application.article.share.refactor.strategy.ack

class ShortUrlPair(
    var ShortUrl: String,
    var longUrl: String
)
