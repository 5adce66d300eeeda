package com.ss.android.buzz.feed.ad

/**
 * A feed list holder that shows an ad: the list tells it when the ad's visibility or position may
 * have changed, and draws no divider around it.
 */
interface AdViewHolder {
    fun onAdVisibilityChanged()

    fun onAdPositionChanged()
}
