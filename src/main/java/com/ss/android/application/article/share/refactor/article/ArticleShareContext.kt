/*
 * Gathers what one article share needs: the share URL, the short-link and social payloads derived
 * from it, the listener list and an analytics event map, then picks an IShareStrategy by share
 * action. Property initializers and the init block run top to bottom, so shareUrl is built before
 * the two payloads that read it, and listeners exist before eventMap is filled.
 * ArticleShareHandler constructs it, then calls the suspending createStrategy from a coroutine.
 * The chosen strategy receives this context together with eventMap and listeners.
 */
package com.ss.android.application.article.share.refactor.article

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.android.application.article.share.refactor.BuzzShareContext
import com.ss.android.application.article.share.refactor.article.builder.ArticleShareStrategyBuilder
import com.ss.android.application.article.share.refactor.article.builder.PlatformShareBuilder
import com.ss.android.application.article.share.refactor.article.builder.WhatsappAwareShareBuilder
import com.ss.android.application.article.share.refactor.article.config.ShareFlags
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.DefaultTextShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.strategy.CancelOrFailStrategy
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.TextShareStrategy
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.application.share.service.ShareInfoBuilder
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.putIntParam
import com.ss.android.buzz.event.putLongParam
import com.ss.android.buzz.event.putStringParam
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.getEventV3ParamName
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.JsonUtils
import com.ss.i18n.share.service.ShareEventListener

class ArticleShareContext(
    override val context: Context,
    override val articleWrapper: ArticleShareItem,
    override val eventParamHelper: EventParams,
    val pagePosition: PagePosition,
    val shareAction: BuzzShareAction,
    extraListener: ShareEventListener?,
    val shareCallback: ShareInfo2
) : BuzzShareContext {
    // Taken over from the constructor argument.
    val extraListener: ShareEventListener? = extraListener
    /**
     * Shortcut to the wrapped BuzzArticle; the derived properties below and ArticleShareListener
     * read it.
     */
    val article = articleWrapper.article
    /**
     * Starts empty and is filled by the init block; this same map is passed to the strategies
     * built in createStrategy.
     */
    override val eventMap = mutableMapOf<String, Any?>()
    /**
     * Built from the article's raw share URL, the destination, and the impression and group ids as
     * strings; shortUrlInfo and socialShare read this value, so it must stay declared above them.
     */
    override val shareUrl: String = ServiceRegistry.get(ShareInfoBuilder::class.java).buildShareText(
        article.shareUrl,
        shareAction.destination,
        article.imprId.toString(),
        article.groupId.toString()
    )
    /**
     * Short-link payload for the destination, combining the article's shortUrlInfo with shareUrl;
     * the WHATSAPP_CONTACT text strategy uses it.
     */
    override val shortUrlInfo = ServiceRegistry.get(ShareInfoBuilder::class.java).buildShareInfo(
        // 短链
        article.shortUrlInfo,
        // 分享链接
        shareUrl,
        shareAction.destination
    )
    /**
     * Same inputs as shortUrlInfo but passed to buildSocialShare; it is also handed to the
     * WHATSAPP_CONTACT text strategy.
     */
    override val socialShare = ServiceRegistry.get(ShareInfoBuilder::class.java).buildSocialShare(
        // 短链
        article.shortUrlInfo,
        // 分享链接
        shareUrl,
        shareAction.destination
    )

    /**
     * ArticleShareListener reads shareContext.article while this object is still being built. That
     * works only because article is declared above; moving it below would pass null. A non-null
     * extraListener is added ahead of this listener.
     */
    override var listeners = mutableListOf<ShareEventListener>().also {
        if (this.extraListener != null) {
            // this.extraListener reads the property, which is already set because it is declared
            // above listeners.
            it += this.extraListener
        }
        it += ArticleShareListener(this)
    }

    init {
        eventMap.apply {
            // Fixed keys come first: the page position mapped through getEventV3ParamName and the
            // action's platform name; topic_id falls back to an empty string when the article has
            // no topic.
            put("position", getEventV3ParamName(pagePosition))
            put("platform", shareAction.platformName)
            put("topic_id", article.topic?.id ?: "")
            // The media label is a JSON string. Only media_type and the two media_category keys
            // are copied, each only when present, and nothing is written when the user or the
            // label is null.
            val media = article.user
            if (media != null) {
                media.mediaLabel?.let {
                    val map = JsonUtils.parseJsonMap(it)
                    map["media_type"]?.let { put("media_type", it) }
                    map["media_category_1"]?.let { put("media_category_1", it) }
                    map["media_category_2"]?.let { put("media_category_2", it) }
                }
            }
            // Each remaining key is filled through eventParamHelper with a typed default. The
            // string, long and int keys each share one fixed default, except is_followed,
            // is_fullscreen, in_animation_state and with_link, which default to 0.
            putStringParam(eventParamHelper, eventMap, "impr_id", defaultValue = "BLAME_ALICE")
            putLongParam(eventParamHelper, eventMap, "group_id", defaultValue = -1024L)
            putLongParam(eventParamHelper, eventMap, "item_id", defaultValue = -1024L)
            putLongParam(eventParamHelper, eventMap, "media_id", defaultValue = -1024L)
            putStringParam(eventParamHelper, eventMap, "enter_from", defaultValue = "BLAME_ALICE")
            putStringParam(eventParamHelper, eventMap, "category_name", defaultValue = "BLAME_ALICE")
            putStringParam(eventParamHelper, eventMap, "View Tab", defaultValue = "BLAME_ALICE")
            putIntParam(eventParamHelper, eventMap, "is_followed", defaultValue = 0)
            putIntParam(eventParamHelper, eventMap, "is_fullscreen", defaultValue = 0)
            putStringParam(eventParamHelper, eventMap, "article_class", defaultValue = "BLAME_ALICE")
            putStringParam(eventParamHelper, eventMap, "share_type", defaultValue = "BLAME_ALICE")
            putIntParam(eventParamHelper, eventMap, "in_animation_state", defaultValue = 0)
            putIntParam(eventParamHelper, eventMap, "with_link", defaultValue = 0)
            putStringParam(eventParamHelper, eventMap, "detail_type", defaultValue = "BLAME_ALICE")
            putStringParam(eventParamHelper, eventMap, "viewer_from", defaultValue = "BLAME_ALICE")
            putIntParam(eventParamHelper, eventMap, "pic_cnt", defaultValue = -2048)
            putLongParam(eventParamHelper, eventMap, "root_gid", defaultValue = -1024L)
            putStringParam(eventParamHelper, eventMap, "root_article_class", defaultValue = "BLAME_ALICE")
            putIntParam(eventParamHelper, eventMap, "repost_level", defaultValue = -2048)
            putStringParam(eventParamHelper, eventMap, "poi_id", defaultValue = "BLAME_ALICE")
            putStringParam(eventParamHelper, eventMap, "view_tab", defaultValue = "BLAME_ALICE")
            putIntParam(eventParamHelper, eventMap, "is_self_homepage", defaultValue = -2048)
            putLongParam(eventParamHelper, eventMap, "source_impr_id", defaultValue = -1024L)
            putStringParam(eventParamHelper, eventMap, "source_position", defaultValue = "BLAME_ALICE")
        }
    }
    /**
     * These three are read only when createStrategy runs, so the SYSTEM and six-platform builders
     * get whatever values they hold at that moment; PlatformShareBuilder and TextShareStrategy are
     * not given them.
     */
    var flag: Boolean = false
    var strategyConfig: ShareFlags? = null
    var pendingCallback: ApkShareInfo? = null

    /**
     * Chooses the strategy by shareAction and must run in a coroutine. For example, EMAIL is
     * mapped to its target platform and sent to PlatformShareBuilder. An action matched by no
     * branch is reported to ExceptionReporter and yields a FAIL CancelOrFailStrategy instead of
     * throwing.
     */
    suspend fun createStrategy(): IShareStrategy {
        return when (shareAction) {
            // SYSTEM goes through the builder's resolveStrategy rather than buildStrategy.
            BuzzShareAction.SYSTEM -> {
                WhatsappAwareShareBuilder(
                    articleWrapper,
                    context,
                    this,
                    shareAction,
                    eventParamHelper,
                    eventMap,
                    listeners,
                    flag,
                    strategyConfig,
                    pendingCallback,
                    shareCallback
                ).resolveStrategy()
            }
            BuzzShareAction.WHATSAPP,
            BuzzShareAction.WHATSAPP_STATUS,
            BuzzShareAction.TWITTER,
            BuzzShareAction.FACEBOOK_STORY,
            BuzzShareAction.INS,
            BuzzShareAction.YOUTUBE -> {
                ArticleShareStrategyBuilder(
                    articleWrapper,
                    context,
                    this,
                    shareAction,
                    eventParamHelper,
                    eventMap,
                    listeners,
                    flag,
                    strategyConfig,
                    pendingCallback,
                    shareCallback
                ).buildStrategy()
            }
            BuzzShareAction.FB_MESSAGER,
            BuzzShareAction.EMAIL,
            BuzzShareAction.MESSAGE,
            BuzzShareAction.FACEBOOK -> {
                val target = shareAction.toTargetPlatform()
                PlatformShareBuilder(
                    articleWrapper,
                    context,
                    this,
                    shareAction,
                    eventParamHelper,
                    target,
                    eventMap,
                    listeners,
                    shareCallback
                ).buildStrategy()
            }
            // Plain-text share: the article text template from BuzzModelConfig is combined with
            // shortUrlInfo and socialShare, and the strategy is tagged "default".
            BuzzShareAction.WHATSAPP_CONTACT -> {
                TextShareStrategy(
                    DefaultTextShareInfo(
                        BuzzModelConfig.shareTextTemplateConfig.get().articleShareTextNewTemplate,
                        shortUrlInfo,
                        socialShare
                    ),
                    eventMap,
                    this@ArticleShareContext,
                    context,
                    shareAction.toTargetPlatform(),
                    listeners,
                    "default",
                    shareCallback
                )
            }
            else -> {
                ExceptionReporter.reportException(
                    Exception("un handle action type")
                )
                CancelOrFailStrategy(
                    eventMap,
                    Exception("un handle action type"),
                    IShareStrategy.Type.FAIL,
                    this,
                    context
                )
            }
        }

    }

    companion object
}
