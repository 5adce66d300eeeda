/*
 * Gathers everything a profile share needs into one ShareContext and computes it once, in the
 * constructor. The init block derives the share link first, because the share model and the
 * app-link request are both built from it. It then formats the share text and fills the event
 * parameter map that strategies read as shareParams. The platforms list starts empty, and
 * ProfileShareAction hands it to the image and email strategies.
 */
package com.ss.android.application.article.share.refactor.profile

import android.content.Context
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.model.ShareContent
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.share.service.ShareInfoBuilder
import com.ss.android.application.share.service.ShareTextProvider
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.putStringParam
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.statistic.event.getEventV3ParamName
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareEventListener

class ProfileShareContext(val profile: BuzzProfile, val pagePosition: PagePosition, val eventParamHelper: EventParams,
        override val shareAction: BuzzShareAction, val context : Context, val extraShareInfo : ShareInfo2): ShareContext {
    override val shareParams = mutableMapOf<String, Any?>()
    override val shareType = ShareType.PROFILE
    override val iconResId = R.drawable.icon
    override val shareLink: String
    override val platforms = mutableListOf<ShareEventListener>()
    override val shareModel: ShareContent
    val appLinkShareInfo: ShareRequest
    val shareText: String

    init {
        val shareTextBuilder = ServiceRegistry.getFirst(ShareInfoBuilder::class.java)
        // A null shareUrl or userId becomes an empty string, so a link is still built for a
        // profile without them.
        shareLink = shareTextBuilder.buildShareText(profile.shareUrl ?: "", shareAction.destination, "", profile.userId?.toString() ?: "")
        val shareTextProvider = ServiceRegistry.getFirst(ShareTextProvider::class.java)
        // userId falls back to 0 when it is absent.
        shareModel = ShareContent(null, shareLink, shareTextProvider.formatDuration(profile.userId ?: 0))
        appLinkShareInfo = ShareRequest(shareLink, BuzzSPModel.enableShareAppLink.value, false)
        // With a null name, String.format writes the word null into the text.
        shareText = String.format(context.getString(R.string.profile_share_text), profile.name)
        shareParams["share_type"] = shareType.typeName
        // Media keys are added only for non-null values. A profile with no mediaDesc yields just
        // share_type, share_position, platform and whatever putStringParam adds.
        profile.mediaId?.let {
            shareParams["media_id"] = it
        }
        profile.mediaDesc?.let {
            it.media_type?.let {
                shareParams["media_type"] = it
            }
            it.media_category_1?.let {
                shareParams["media_category_1"] = it
            }
            it.media_category_2?.let {
                shareParams["media_category_2"] = it
            }
        }
        shareParams["share_position"] = getEventV3ParamName(pagePosition)
        shareParams["platform"] = shareAction.platformName

        // Runs last, after the other keys are set, handing the event helper and this map to
        // putStringParam for the homepage_type key.
        putStringParam(eventParamHelper, shareParams, "homepage_type", blameTag = "BLAME_JDOE")
    }
}
