package com.ss.android.detailaction

import android.app.Activity
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzMarker
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.coremodel.ItemIdInfo
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.share.Sharable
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
    /**
     * Shares the item straight to the channel at the given position of the panel (the action bar's
     * direct share).
     */
    fun showArticleAtPosition(
        activity: Activity,
        iArticle: BuzzMarker,
        shareCallback: ShareImageData?,
        position: Int,
        pagePosition: PagePosition,
        eventParams: EventParams,
        isReportAction: Boolean
    )

    /**
     * Opens the share panel for a page's sharable (a topic or a cricket page) with its share model
     * (the title bars' share button).
     */
    fun share(
        activity: Activity,
        sharable: Sharable,
        mainGroupId: Long,
        item: Long,
        isRepSend: Boolean,
        position: PagePosition,
        actionSwitch: ActionSwitch,
        params: EventParams?,
        hasWaterMark: Boolean,
        shareBase: BuzzShareBase?
    )

    /** Opens the share panel for a user's profile (the profile title bar's share button). */
    fun showProfileShare(
        activity: Activity,
        buzzProfile: BuzzProfile,
        source: String?,
        position: PagePosition,
        eventParams: EventParams?
    )

    /** Records the time of the user's last item action. */
    fun setBackgroundTime(bg: Long)

    /** Sends the item action (1 dig, 21 undo dig, 2 bury, 22 undo bury, 4/5 favorite) for the item. */
    fun updateSpipeItem(impressionManager: Int, item: ItemIdInfo)
}
