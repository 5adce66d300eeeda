/*
 * Show rules with a fixed delay interval of 10. Enablement follows autoPlayEnabled and
 * repeatability follows preloadEnabled.
 */
package com.ss.android.application.article.detail

import com.ss.android.helolayer.config.ShowRules

class FeedConfig : ShowRules {
    override fun getDelayShowInterval(): Int {
        return 10
    }

    var preloadEnabled: Boolean = true
    var autoPlayEnabled: Boolean = true
    override fun isEnabled(): Boolean {
        return autoPlayEnabled
    }

    override fun isRepeatable(): Boolean {
        return preloadEnabled
    }

    /**
     * Reuses the delay interval, so the maximum show number is also 10.
     */
    override fun getMaxShowNumber(): Int {
        return delayShowInterval
    }
}
