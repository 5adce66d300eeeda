package com.ss.android.buzz.feed.ad.presenter

/**
 * A presenter of one ad on its view V, bound to data D: isAdShown is whether its media is on the
 * view (until reset).
 */
interface AdPresenter<V, in D> {
    var isAdShown: Boolean
}
