/*
 * Implements ShareDialogProvider so that no dialog is ever shown or created. The network client
 * and request context passed to createShareDialog go unused.
 */
package com.ss.android.application.share.service

import android.app.Activity
import com.ss.android.application.article.share.ArticleShareDialog
import com.ss.android.detailaction.ActionItem
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.BottomActionDialog
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.utils.RequestContext

class NoOpShareMenuProvider : ShareDialogProvider {

    /**
     * Ignores the activity and listener, and shows nothing.
     */
    override fun showShareDialog(context: Activity, itemListener: BottomActionDialog.ItemActionListener<*, *>?, eventParamHelper: EventParams) {

    }

    /**
     * Always returns null, so callers must handle a missing dialog. The action item lists in data
     * are not read.
     */
    override fun createShareDialog(context: Activity, isPgc: Boolean, position: PagePosition?, itemListener: BottomActionDialog.ItemActionListener<*, *>?, data: MutableList<MutableList<ActionItem>>, eventParamHelper: EventParams, client: NetworkClient, requestCtx: RequestContext): ArticleShareDialog? {
        return null
    }

}
