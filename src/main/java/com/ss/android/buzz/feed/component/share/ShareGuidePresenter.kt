/*
 * Holds the context, article and event parameters that ShareGuideView needs when its share button
 * is clicked. It also carries a share handler slot that starts out null and is filled by that
 * click.
 */
package com.ss.android.buzz.feed.component.share

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.share.handler.ShareActionHandler
import com.ss.android.application.services.SpipeItemActionListener
import com.ss.android.application.services.ItemFactory
import com.ss.android.buzz.BuzzArticle
import com.ss.android.framework.statistic.event2.EventParams

class ShareGuidePresenter(private val mContext: Context, private val mArticleModel: BuzzArticle,
                          private val mEventParamHelper: EventParams) {
    /**
     * Stays null until ShareGuideView's button handler creates a handler and stores it here.
     */
    var shareWindow: ShareActionHandler? = null
    /**
     * Built once at construction from the first registered ItemFactory.
     */
    var shareConfig: SpipeItemActionListener = ServiceRegistry.getFirst(ItemFactory::class.java).create(BaseApplication.getInstance())

    val context: Context
        get() = mContext

    val articleModel: BuzzArticle
        get() = mArticleModel

    val eventParamHelper: EventParams
        get() = mEventParamHelper

}
