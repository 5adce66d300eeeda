/*
 * After a one-second delay, finds the notification tab in the bottom tab layout. It asks
 * GuideViewFactory for a guide view anchored to that tab inside the root FrameLayout, with a
 * StrangerListClickAction as its click handler. It then hands the tip's stranger flag and images
 * to the returned callback.
 */
package com.ss.android.buzz

import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.business.guide.service.GuideViewFactory
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.feed.view.FeedTabLayout
import com.ss.android.buzz.im.ImTipImageModel
import kotlinx.coroutines.delay

internal suspend fun BuzzMainFragment.notificationTabPopup(imageModel: ImTipImageModel) {
    delay(1000)
    val action = StrangerListClickAction(this, imageModel)
    val feedTabLayout = findCachedViewById(R.id.bottom_tab) as FeedTabLayout?
    val tabViewHolder = feedTabLayout?.let { findTabById(it, BuzzMainFragment.tabIdNotification) }
    // If the tab layout or the tab is missing, no guide view is created and the images are never
    // delivered.
    val guideViewCallback = tabViewHolder?.let {
        ServiceRegistry.get(GuideViewFactory::class.java).createGuideView(
            context!!,
            it.itemView,
            findCachedViewById(R.id.buzz_main_root_view) as FrameLayout,
            action
        )
    }
    guideViewCallback?.onImagesLoaded(
        imageModel.isStrangerTip, imageModel.uidImages
    )
}
