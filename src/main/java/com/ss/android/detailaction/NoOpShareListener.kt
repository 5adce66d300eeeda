package com.ss.android.detailaction

import android.app.Activity

import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.BuzzMarker
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.coremodel.CoreItem
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.share.Sharable
import com.ss.android.share.ShareCallback

/**
 * An ActionHelper whose every callback does nothing, for places that need a helper but should have
 * no share or action effects.
 */
class NoOpShareListener : ActionHelper {
    override fun onDurationChanged(duration: Long) {
    }

    override fun onArticleShareStarted(
        activity: Activity,
        iArticle: BuzzMarker,
        shareCallback: ShareCallback?,
        viewType: Int,
        pagePosition: PagePosition,
        eventParamHelper: EventParams,
        isPgc: Boolean
    ) {
    }

    override fun onItemSelected(position: Int, item: CoreItem) {
    }

    override fun onProfileShare(
        activity: Activity,
        buzzProfile: BuzzProfile,
        profileUrl: String?,
        position: PagePosition,
        eventParams: EventParams?
    ) {
    }

    override fun onArticleShareAction(
        activity: Activity,
        iArticle: BuzzMarker,
        shareCallback: ShareCallback?,
        position: PagePosition,
        eventParams: EventParams?,
        isPgc: Boolean
    ) {
    }

    override fun onShareItemClick(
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

    override fun onSharableAction(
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

    /**
     * activity may be null here; nothing is used, so null is accepted.
     */
    override fun onSharableShare(
        activity: Activity?,
        sharableItem: Sharable,
        pagePosition: PagePosition,
        eventParamHelper: EventParams,
        isAddItem: Boolean,
        shareItem: BuzzShareBase,
        shareType: ShareType
    ) {

    }

    override fun onArticleShareDone(
        activity: Activity,
        iArticle: BuzzMarker,
        shareCallback: ShareCallback?,
        position: PagePosition,
        eventParams: EventParams?,
        isPgc: Boolean
    ) {
    }
}
