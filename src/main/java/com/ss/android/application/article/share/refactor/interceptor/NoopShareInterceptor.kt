/*
 * Handler for the NOOP share type that does nothing and reports every share as handled.
 */
package com.ss.android.application.article.share.refactor.interceptor

import android.content.Context
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.ShareChannel
import com.ss.android.framework.statistic.event2.EventParams

/**
 * loadShareInterceptor returns this handler for every non-null type when it is the only registered
 * ShareHandler.
 */
class NoopShareInterceptor : ShareHandler<BuzzShareItem> {
    override fun getShareType(): ShareType = ShareType.NOOP

    override fun share(
        c: BuzzShareItem?,
        context: Context,
        eventParamHelper: EventParams,
        pagePosition: PagePosition,
        shareChannel: ShareChannel?,
        position: Int
    ): Boolean {
        // Callers see success for any item, including a null c, and for any channel.
        return true
    }
}
