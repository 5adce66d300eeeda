package com.ss.android.application.article.share.base

import app.buzz.share.lite.R
import com.ss.android.application.article.share.ShareItemRegistry
import com.ss.android.detailaction.ShareChannel

/**
 * The two actions of the share panel's second row: copy link (channel 12) and more (channel 7).
 */
object ShareBaseActions {
    fun first(): ShareChannel = ShareItemRegistry.getItem(12).apply { titleRes = R.drawable.j6 }

    fun second(): ShareChannel = ShareActionFactory.item7()
}
