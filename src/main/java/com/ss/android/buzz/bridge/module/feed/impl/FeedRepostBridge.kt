/*
 * Opens the repost editor for an article parsed from a bridge call's content data. repostBridge
 * first builds publish-page event params from eventParamHelper. It then waits for
 * ArticleBridgeHandler to supply the activity and article, and resolves the root article, which is
 * the reposted original when there is one. It composes the repost text with a "//@name:" prefix
 * and shifts the mention spans to match. Everything goes into a UgcRepostBundle, together with a
 * JSON from-position string, and is handed to the UgcEditGate service together with the publish
 * params.
 */
package com.ss.android.buzz.bridge.module.feed.impl

import android.os.SystemClock
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.application.app.core.AppController
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.bean.TitleRichContent
import com.ss.android.article.ugc.bean.UgcEventExtras
import com.ss.android.article.ugc.bean.UgcPostEditRepostParams
import com.ss.android.article.ugc.bean.UgcRepostBundle
import com.ss.android.article.ugc.service.UgcEditGate
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.bridge.module.feed.FeedRepostModule
import com.ss.android.buzz.bridge.utils.ArticleBridgeHandler
import com.ss.android.buzz.bridge.utils.ArticleStatsReporter
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.util.removeForum
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.AbsActivity
import org.json.JSONObject
import java.util.Locale

class FeedRepostBridge(private val eventParamHelper: EventParams) : FeedRepostModule() {
    override fun repostBridge(
        bridgeContext: BridgeContext,
        contentData: String?
    ) {
        // Read once so the enter start time and the trace start time carry the same
        // elapsed-realtime value.
        val start_time = SystemClock.elapsedRealtime()
        // Falls back to "channel" when action_position is absent, and the same value fills
        // enter_from, ugc_click_by and the click_by extra.
        val clickBy = eventParamHelper.getString("action_position", "channel")
        val publishPageParams = EventParams(eventParamHelper, clickBy)
        publishPageParams.putString("ugc_publish_page_enter_from", clickBy, false)
        publishPageParams.putLong("ugc_publish_page_enter_start_time", start_time)
        publishPageParams.putString("ugc_publish_type", UgcType.REPOST.publishType, false)
        publishPageParams.putString("ugc_click_by", clickBy, false)
        publishPageParams.putLong("ugc_trace_start_time", start_time)
        ArticleBridgeHandler.handleArticle(bridgeContext, contentData) { activity, article ->
            RandomIdCache.putById(article.groupId, article)
            ArticleStatsReporter.reportArticleStats(eventParamHelper, article, activity)
            EventReporter.report(BuzzStatEvents.RtRepost(eventParamHelper))
            // The editor needs an AbsActivity, and any other foreground activity leads to the
            // error result below.
            val absActivity = AppController.getInstance().currentActivity as? AbsActivity
            if (absActivity != null) {
                // For a repost the root is the original article being reposted, otherwise it is
                // the article itself.
                val rootArticle = (article.repostArticle ?: article)
                val rootGroupId = rootArticle.groupId
                val isRepost = article.repostArticle != null
                // Prefers the rich title when it has text and falls back to the plain title, while
                // an original post quotes no text.
                val repostTitle = if (isRepost) {
                    if (!article.richTitle.isNullOrBlank()) article.richTitle else article.title
                } else {
                    ""
                }
                // Mention spans come from the reposter's own text, so they are taken only for a
                // repost and copied into a mutable list.
                val repostRichContentList: MutableList<RichSpan.RichSpanItem> =
                    if (isRepost) article.richSpan?.links?.toMutableList() ?: ArrayList() else ArrayList()
                val repostUserName = if (isRepost) article.user?.name ?: "" else ""
                // Falls back from the large cover to the middle cover to the root author's avatar,
                // and can end up null.
                val repostCoverUrl = rootArticle.largeCoverUrl
                        ?: rootArticle.middleCoverUrl
                        ?: rootArticle.user?.avatar
                val sourcePage = eventParamHelper.getString("action_position", "channel")
                // A blank rich title is replaced by "@name" plus a string resource, with "unknown"
                // used when the root has no user.
                val rootTitle = if (rootArticle.richTitle.isBlank()) {
                    "@${rootArticle.user?.name ?: "unknown"} ${FrameworkGlobals.application.getString(R.string.um)}"
                } else {
                    rootArticle.richTitle
                }
                val rootRichContentList = rootArticle.richSpan?.links ?: listOf()
                val formattedTitle = repostTitle.removeForum(repostRichContentList)
                // A repost always gets the "//@name:" prefix, an original post only when it has text
                val addPrefix = formattedTitle.isNotBlank() || isRepost
                // For a user named amy this is "//@amy:", seven characters, and that length drives
                // the span offsets in getContentRichList.
                val prefix = "//@$repostUserName:"
                // Treated as 0 when the config holds no value.
                val repostWithComment = BuzzSPModel.buzzCommentRepostConfig.value.repostWithComment ?: 0
                val content = getContentData(formattedTitle, prefix, addPrefix)
                val contentRichList = getContentRichList(article, repostRichContentList, repostUserName, prefix, addPrefix)
                val fromPosition = getFromPosition(article, rootArticle)
                val authorName = article.user?.name ?: ""
                // Arguments are positional, so their order must follow the UgcRepostBundle
                // constructor.
                val bundle = UgcRepostBundle(rootGroupId, article.groupId, content, contentRichList,
                    rootTitle, rootRichContentList, repostCoverUrl, listOf(),
                    sourcePage, fromPosition, "", repostWithComment, rootArticle.listStyle, authorName,
                    rootArticle.actionControl.enableShare,
                    rootArticle.actionControl.enableSave)
                // The same trace id goes into the edit params and into the extras JSON.
                val traceId = TraceIdManager.generateTraceId()
                ServiceRegistry.getFirst(UgcEditGate::class.java).canEditRepost(
                    absActivity,
                    UgcPostEditRepostParams(
                        traceId,
                        UgcType.REPOST,
                        null,
                        UgcEventExtras(
                            JSONObject().apply {
                                put("click_by", clickBy)
                                put("trace_id", traceId)
                            }
                        ),
                        article.actionControl.enableComment,
                        bundle
                    ), publishPageParams
                )
            } else {
                // Reached only when the current activity is not an AbsActivity.
                bridgeContext.callback(BridgeResult.createErrorResult("article parse err!", null))
            }
            bridgeContext.callback(
                BridgeResult.createSuccessResult(null, "success")
            )
        }
    }

    private fun getContentData(
        content: String,
        prefix: String,
        addPrefix: Boolean
    ) = if (addPrefix) prefix + content else content

    private fun getContentRichList(
        article: BuzzArticle,
        repostRichContentList: List<RichSpan.RichSpanItem>,
        repostUserName: String,
        prefix: String,
        addPrefix: Boolean
    ) = repostRichContentList
        .filter { it.type == 1 && it.mentionUserId != 0L }
        .map {
            TitleRichContent(
                1,
                if (addPrefix) it.start + prefix.length else it.start,
                it.length,
                it.mentionUserId ?: 0L
            )
        }.toMutableList().apply {
            if (addPrefix) {
                add(
                    TitleRichContent(
                        1,
                        2,
                        repostUserName.length + 1,
                        article.user?.authorId ?: 0L
                    )
                )
            }
        }

    /**
     * Serializes the ids and classes of the root and current articles, plus enter_from,
     * category_name and view_tab from eventParamHelper, with the classes lowercased in the default
     * locale. org.json drops a key whose value is null, so a missing user leaves out media_name
     * and media_type.
     */
    private fun getFromPosition(article: BuzzArticle, rootArticle: BuzzArticle): String {
        return JSONObject().apply {
            put("root_gid", rootArticle.groupId)
            put(
                "root_article_class",
                rootArticle.articleClass.lowercase(Locale.getDefault())
            )
            put("repost_level", article.repostLevel)
            put("group_id", article.groupId)
            put("impr_id", article.imprId)
            put("item_id", article.itemId)
            put("media_id", article.mediaId)
            put("media_name", article.user?.name)
            put("media_type", article.user?.getAuthType())
            put("enter_from", eventParamHelper.getString("enter_from"))
            put("category_name", eventParamHelper.getString("category_name"))
            put("view_tab", eventParamHelper.getString("view_tab"))
            put("article_class", article.articleClass.lowercase(Locale.getDefault()))
        }.toString()
    }

}
