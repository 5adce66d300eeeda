/*
 * Head presenter for the immersive video card: it passes show and hide interpolators to its view,
 * and it switches the config's page params according to follow state.
 */
package com.ss.android.buzz.immersive.presenter

import android.view.animation.Interpolator
import com.ss.android.buzz.feed.component.head.HeadActionConfig
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter
import com.ss.android.buzz.immersive.component.HeadContract
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event2.EventParams

class BuzzVideoFeedHeaderPresenter(
    val headView: HeadContract.HeadView,
    val headParamHelper: EventParams,
    val headConfig: HeadActionConfig
) : BuzzUserHeadPresenter(headView, headParamHelper, headConfig), HeadContract.HeadPresenter {

    /**
     * The card presenter calls this or setHideInterpolator depending on whether the card is
     * focused, and the view applies the interpolator.
     */
    override fun setShowInterpolator(interceptor: Interpolator) {
        headView.setShowInterpolator(interceptor)
    }

    override fun setHideInterpolator(interceptor: Interpolator) {
        headView.setHideInterpolator(interceptor)
    }

    /**
     * Only headConfig.pageParams changes here, set to the followed or not-followed immersive
     * card action. The view is not touched.
     */
    override fun setFollowState(followed: Boolean) {
        headConfig.pageParams = if (followed) {
            DetailActionRegistry.DetailActions.immersiveBuzzCardMore10
        } else {
            DetailActionRegistry.DetailActions.immersiveBuzzCardMore
        }
    }
}
