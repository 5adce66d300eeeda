/*
 * Reports an ad dislike click to the secondary ad service under the label "ad_dislike_click",
 * passing the ad's carrier and log extra; it does nothing when the activity or the ad is missing,
 * or the event tag is empty.
 */
package com.ss.android.buzz.feed.ad.presenter2

import android.app.Activity
import android.text.TextUtils
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.buzzad.model.BuzzNativeAd

object AdClickTracker {
    fun trackDislikeClick(activity: Activity?, adModel: BuzzNativeAd?, eventTag: String) {
        if (activity == null || adModel == null || TextUtils.isEmpty(eventTag)) {
            return
        }
        val trackLabel = "ad_dislike_click"

        BuzzAdServices.getSecondaryService().onAdAction(
            adModel.carrier,
            eventTag,
            trackLabel,
            adModel.logExtra
        )
    }
}
