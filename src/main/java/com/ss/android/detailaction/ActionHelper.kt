package com.ss.android.detailaction

import android.app.Activity
import com.ss.android.buzz.BuzzArticle
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.share.ShareImageData

/**
 * The helper a card's action bar and head hand their item actions to (like, share, more menu).
 * Its members come with their callers.
 */
interface ActionHelper {
    /**
     * Shows the item's action sheet (the card head's more button) on the activity: the actions
     * of the page position, sharing the image when one is given.
     */
    fun showActions(
        activity: Activity,
        article: BuzzArticle,
        image: ShareImageData?,
        position: PagePosition,
        helper: EventParams,
        useWaterMark: Boolean
    )
}
