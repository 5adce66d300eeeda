package com.ss.android.application.article.share.base

import app.buzz.share.lite.R
import com.ss.android.application.article.share.ShareItemRegistry
import com.ss.android.detailaction.ShareChannel

/**
 * The two actions of the share panel's second row: copy link (channel 13, which the panel's listeners copy) and more (channel 7).
 */
object ShareBaseActions {
    fun copyLink(): ShareChannel = ShareItemRegistry.getItem(13).apply { titleRes = R.drawable.j6 }

    fun more(): ShareChannel = ShareActionFactory.item7()
}
