package com.ss.android.buzz.feed.ad.presenter2

import android.app.Activity
import com.bytedance.common.utility.TextUtil
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.buzzad.model.BuzzNativeAd

object AdClickTracker {
    /**
     * Sends an ad_dislike_click event. It does nothing if the activity or ad is null, or the tag
     * is empty.
     */
    fun trackDislikeClick(activity: Activity?, adModel: BuzzNativeAd?, eventTag: String) {
        if (activity == null || adModel == null || TextUtil.isEmpty(eventTag)) {
            return
        }
        val trackLabel = "ad_dislike_click"

        BuzzAdServices.getSecondaryService().sendEvent(
            adModel.carrier,
            eventTag,
            trackLabel,
            adModel.logExtra
        )
    }
}
