/*
 * Implements AdRegistry without an ad service: bind ignores the carrier and tag and returns a new
 * empty BaseNativeAd, while register and updateAdBoard drop what they are given.
 */
package com.ss.android.application.article.ad.impl

import com.bytedance.ad.symphony.ad.model.BaseNativeAd
import com.bytedance.ad.symphony.ad.nativead.NativeAd
import com.bytedance.ad.symphony.provider.AdProvider
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.application.article.ad.AdRegistry

class NoopAdScene : AdRegistry {

    /**
     * Returns a new object on every call and never null, so callers always get a native ad, but
     * one with no content.
     */
    override fun bind(carrier: AdCarrier?, tag: String): NativeAd {
        return BaseNativeAd()
    }

    override fun register(
        scene: String,
        scenes: List<AdProvider>?
    ) {
    }

    /** No ad service here: the ads of a feed response are dropped. */
    override fun updateAdBoard(scene: String, ads: List<*>?) {
    }
}
