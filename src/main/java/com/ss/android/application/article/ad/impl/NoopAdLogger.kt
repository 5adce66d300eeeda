/*
 * Implements AdEventReporter with empty methods. Impressions, actions, visibility changes, loads,
 * failures and generic reported events are all accepted and dropped, with no logging or network
 * work.
 */
package com.ss.android.application.article.ad.impl

import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.application.article.ad.AdEventReporter

class NoopAdLogger : AdEventReporter {

    override fun onImpression(adData: AdData?, tag: String) {
    }

    override fun onAdAction(adData: AdData?, tag: String, label: String, position: String?) {
    }

    override fun onAdVisibility(adData: AdData?, visibility: Boolean, tag: String) {
    }

    override fun onAdLoaded(adData: AdData?, tag: String) {
    }

    override fun onAdFailed(adData: AdData?, label: String) {
    }

    /**
     * Null position and carrier are accepted like any other value, since nothing here reads them.
     */
    override fun reportEvent(eventType: Int, position: String?, isSameOrder: Boolean, adCarrier: AdCarrier?, tag: String) {
    }
}
