/*
 * Starts a share of a user profile to the platform picked by platformId. share builds one
 * ProfileShareContext from the profile, then launches a coroutine that picks a share strategy by
 * platform: an image card made from the profile for the listed social platforms, H5 content for
 * email, or a link-with-text share for all other platforms. Each branch reads its text, link,
 * event parameters and listeners from that one context object. The chosen source is executed at
 * the end of the coroutine, after share has already returned.
 */
package com.ss.android.application.article.share.refactor.profile

import android.content.Context
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.share.refactor.content.ApplyAction
import com.ss.android.application.article.share.refactor.content.DefaultTextShareInfo
import com.ss.android.application.article.share.refactor.content.EmailShareContent
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo
import com.ss.android.application.article.share.refactor.interceptor.ShareActionInterceptor
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.application.share.service.ShareHandlerFactory
import com.ss.android.application.social.impl2.ShareRequest
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.profile.more.ProfileShareItem
import com.ss.android.buzz.watermark.refactor.UserInfoMaterial
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.ShareChannel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfileShareAction: ShareActionInterceptor<ProfileShareItem>() {

    override fun getShareType(): ShareType {
        return ShareType.PROFILE
    }

    /**
     * Returns false only when there is no item or the item has no profile. Otherwise it returns
     * true as soon as the coroutine is launched, so a true result says nothing about whether the
     * share itself succeeded.
     */
    override fun share(shareBase: ProfileShareItem?, context: Context, eventParamHelper: EventParams, pagePosition: PagePosition,
            channel: ShareChannel?, platformId: Int): Boolean {
        // The action is looked up before the profile check. The !! on the next statement requires
        // getShareAction to return an action for every platformId that reaches it with a profile.
        val shareAction = ShareActionInterceptor.getShareAction(platformId)
        val profile = shareBase?.profile ?: return false
        // The share handler created for the channel becomes the context's extraShareInfo, which
        // only the email and link branches pass on to their strategies.
        val shareContext = ProfileShareContext(profile, pagePosition, eventParamHelper, shareAction!!, context,
                ServiceRegistry.getFirst(ShareHandlerFactory::class.java).createShareHandler(channel))
        // The context is built on the calling thread. Building and executing the share source run
        // on the common dispatcher pool, combined with the coroutine context obtained for this
        // Context.
        CoroutineScope(context.coroutineContextOf() + ThreadPools.commonDispatcher).launch {
            val shareSource = when(shareContext.shareAction) {
                // These platforms share an image built from the profile info
                BuzzShareAction.WHATSAPP, BuzzShareAction.WHATSAPP_STATUS, BuzzShareAction.INS, BuzzShareAction.TWITTER,
                BuzzShareAction.FACEBOOK_STORY, BuzzShareAction.YOUTUBE -> {
                    // The card's stats line joins the two counts with a middle dot. For example,
                    // 12 followings and 340 followers give "12 <followings label> · 340 <followers
                    // label>". A missing avatar, name, description, background or pendant URL
                    // becomes an empty string. The accompanying text is the article share template
                    // applied to the context's share model and app-link info, then passed through
                    // ApplyAction for this action.
                    ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromMedia(
                            ImageShareInfo(UserInfoMaterial(
                                    shareContext.profile.avatarUrl ?: "",
                                    shareContext.profile.name ?: "",
                                    "${shareContext.profile.followingsCount} ${shareContext.context.getString(R.string.profile_followings)} \u00b7 ${shareContext.profile.followersCount} ${shareContext.context.getString(R.string.profile_followers)}",
                                    shareContext.profile.description ?: "",
                                    shareContext.iconResId, shareContext.context.getString(R.string.app_name),
                                    shareContext.profile.authInfoModel,
                                    shareContext.profile.searchId,
                                    shareContext.profile.followingsCount,
                                    shareContext.profile.followersCount,
                                    shareContext.profile.backgroundUrl ?: "",
                                    shareContext.profile.avatarPendantUrl ?: ""
                            ), ApplyAction.applyAction(
                                    DefaultTextShareInfo(
                                            BuzzSPModel.shareTextTemplateConfig.value.articleShareTextNewTemplate,
                                            shareContext.shareModel,
                                            shareContext.appLinkShareInfo
                                    ),shareContext.shareAction
                            )), null, false, shareContext.shareParams, shareContext, shareContext.context, shareContext.shareAction.toTargetPlatform(), shareContext.platforms)
                }
                else -> {
                    // Email gets H5 content whose app-link request is built from the raw profile
                    // shareUrl. It does not use the context's shareLink produced by
                    // ShareInfoBuilder.
                    if (shareContext.shareAction == BuzzShareAction.EMAIL) {
                        ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromH5(EmailShareContent(shareContext.shareText, shareContext.profile.description
                                ?: "", url = shareContext.profile.shareUrl ?: "").also {
                            it.appLinkShareInfo = ShareRequest(shareContext.profile.shareUrl, BuzzSPModel.enableShareAppLink.value, false)
                        }, shareContext.shareParams, shareContext, shareContext.context, shareContext.shareAction.toTargetPlatform(),
                                shareContext.platforms, shareContext.extraShareInfo)
                    } else {
                        // All remaining platforms share the formatted profile text, the
                        // description and the URL. Unlike the other two branches, this one passes
                        // null instead of the context's platforms list.
                        ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromFile(LinkTextShareInfo(shareContext.shareText,
                                shareContext.profile.description ?: "", shareContext.profile.shareUrl ?: "").also {
                            it.appLinkShareInfo = ShareRequest(shareContext.profile.shareUrl, BuzzSPModel.enableShareAppLink.value, false)
                        }, shareContext.shareParams, shareContext, shareContext.context, shareContext.shareAction.toTargetPlatform(),
                                null, shareContext.extraShareInfo)
                    }
                }
            }

            // execute runs only after a source has been chosen, still inside the coroutine on the
            // dispatcher pool.
            shareSource.execute()
        }
        return true
    }
}
