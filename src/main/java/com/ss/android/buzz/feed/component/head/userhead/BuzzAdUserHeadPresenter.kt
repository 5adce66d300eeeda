/*
 * Specializes the user-head presenter for ad cards: callers assign adModel, and when the presenter
 * starts it notifies that ad's carrier, doing nothing while adModel or its carrier is null.
 */
package com.ss.android.buzz.feed.component.head.userhead

import androidx.lifecycle.LifecycleOwner
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.HeadActionConfig
import com.ss.android.framework.statistic.event2.EventParams

class BuzzAdUserHeadPresenter(view: BuzzHeadContract.HeadView, eventParamHelper: EventParams, config: HeadActionConfig, lifecycle: LifecycleOwner? = null) : BuzzUserHeadPresenter(view, eventParamHelper, config, null) {
    var adModel: BuzzNativeAd? = null

    override fun onStart() {
        adModel?.carrier?.onPresenterStart()
    }
}
