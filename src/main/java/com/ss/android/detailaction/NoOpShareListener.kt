/*
 * Implements ActionHelper with bodies that do nothing, so a caller that needs a helper can pass
 * this one and every share, display or update call returns without effect. No method keeps state
 * or reads its arguments, so calls may come in any order and with any of the given values. The
 * methods declared without override are extra members of this class, reachable only through a
 * NoOpShareListener reference rather than through ActionHelper.
 */
package com.ss.android.detailaction

import android.app.Activity

import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.BuzzMarker
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.buzz.BuzzArticle
import com.ss.android.coremodel.ItemIdInfo
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.share.Sharable
import com.ss.android.share.ShareImageData

class NoOpShareListener : ActionHelper {
    /**
     * The background time is discarded, not stored.
     */
    override fun setBackgroundTime(bg: Long) {
    }

    /**
     * Accepts every article position request and shows nothing; the nullable share callback is
     * never invoked.
     */
    override fun showArticleAtPosition(
        activity: Activity,
        iArticle: BuzzMarker,
        shareCallback: ShareImageData?,
        viewType: Int,
        pagePosition: PagePosition,
        eventParamHelper: EventParams,
        isPgc: Boolean
    ) {
    }

    override fun updateSpipeItem(position: Int, item: ItemIdInfo) {
    }

    override fun showProfileShare(
        activity: Activity,
        buzzProfile: BuzzProfile,
        profileUrl: String?,
        position: PagePosition,
        eventParams: EventParams?
    ) {
    }

    override fun showActions(
        activity: Activity,
        iArticle: BuzzArticle,
        shareCallback: ShareImageData?,
        position: PagePosition,
        eventParams: EventParams,
        isPgc: Boolean
    ) {
    }

    fun onShareItemClick(
        activity: Activity,
        sharableItem: Sharable,
        groupId: Int,
        pagePosition: PagePosition,
        eventParamHelper: EventParams,
        isPgc: Boolean,
        shareItem: BuzzShareBase,
        shareType: ShareType
    ) {
    }

    /**
     * Nothing is shared, so actionSwitch and the watermark flag have no effect, and shareBase may
     * be null.
     */
    override fun share(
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
    ) {
    }

    /**
     * Takes a long list of share targets, each nullable, and ignores all of them.
     */
    fun onSharableAction(
        activity: Activity,
        sharableItem: Sharable,
        groupId: Long,
        itemId: Long,
        enabled: Boolean,
        position: PagePosition,
        actionControl: ActionSwitch,
        eventParams: EventParams?,
        isAddItem: Boolean,
        key: String?,
        action: String?,
        page: String?,
        positionName: String?,
        operate: String?,
        item: BuzzShareBase?,
        web: BuzzShareBase?,
        shortUrl: BuzzShareBase?,
        shareWhatsApp: BuzzShareBase?
    ) {
    }

    fun onSharableShare(
        activity: Activity?,
        sharableItem: Sharable,
        pagePosition: PagePosition,
        eventParamHelper: EventParams,
        isAddItem: Boolean,
        shareItem: BuzzShareBase,
        shareType: ShareType
    ) {

    }

    /**
     * shareCallback is never invoked, so a caller waiting on it after a share gets no reply from
     * here.
     */
    fun onArticleShareDone(
        activity: Activity,
        iArticle: BuzzMarker,
        shareCallback: ShareImageData?,
        position: PagePosition,
        eventParams: EventParams?,
        isPgc: Boolean
    ) {
    }
}
