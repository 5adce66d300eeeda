/*
 * Base feed card for an article. bindArticle copies a BuzzArticle into display fields (card state,
 * shown time, impression count) and then calls the subclass's updateView. getImpressionExtras
 * turns the bound article into the JSON attached to impression events. article is lateinit, so
 * bindArticle must run before getImpressionExtras, whose outer handler catches only JSONException.
 * Subclasses supply validity checks, images and extra impression keys through
 * appendImpressionExtras.
 */
package com.ss.android.buzz.feed.data

import android.content.Context
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.component.follow.FollowCache
import com.ss.android.buzz.feed.data.ICardState.CardStatus
import com.ss.android.buzz.isDelete
import com.ss.android.buzz.util.BuzzUtils
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.utils.app.CountFormatter
import com.ss.android.utils.app.RelativeTimeFormatter
import com.ss.android.utils.app.LocaleManager
import com.ss.android.utils.app.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

abstract class ArticleCardData(
    val groupId: Long,
    val itemId: Long,
    impr_id: String,
    val aggrType: Int,
    impressionWeight: Double
) : FeedItem(impr_id, impressionWeight) {
    init {
        // The card's FeedItem id is its group id, so AggregatedCardData indexes article cards by
        // group.
        id = groupId
    }

    lateinit var article: BuzzArticle

    /** When the article was published. */
    var publishTime: Long = 0

    /** When the article was last modified. */
    var modifyTime: Long? = null

    /** Impression count of the article, taken once the card is published. */
    var impressionCount: Long = 0

    /** Formatted impression count of the article. */
    var impressionCountText: String = ""

    /** Formatted publish or modify time. */
    var formattedTime: String = ""

    /** the card state */
    var cardState: ICardState = CardState(status = CardStatus.UPLOADING)

    companion object {
        fun formatCount(context: Context, count: Int): String {
            // Counts 0 and 1 take one label; every other value, negatives included, takes the
            // other.
            return if (count < 0 || 1 < count) {
                String.format("%s %s", CountFormatter.formatCompact(context, count.toLong(), LocaleManager.getInstance().currentLocale), context.getString(R.string.w7))
            } else {
                String.format("%s %s", CountFormatter.formatCompact(context, count.toLong(), LocaleManager.getInstance().currentLocale), context.getString(R.string.su))
            }
        }

        fun formatCount(context: Context, count: Long): String {
            // Unlike the Int overload, only exactly 1 takes the first label; 0 takes the second
            // one.
            return if (count == 1L) {
                String.format("%s %s", CountFormatter.formatCompact(context, count, LocaleManager.getInstance().currentLocale), context.getString(R.string.st))
            } else {
                String.format("%s %s", CountFormatter.formatCompact(context, count, LocaleManager.getInstance().currentLocale), context.getString(R.string.vw))
            }
        }
    }

    abstract fun checkValid(): Boolean

    abstract fun updateView()

    abstract override fun getImages(): List<BzImage>

    override fun getImpressionExtras(): JSONObject {
        val json = JSONObject()

        try {
            // Media label keys go in first, so any later fixed key with the same name, such as
            // group_id, overwrites the label's value.
            article.user?.let { user ->
                val mediaLabel = user.mediaLabel
                if (!mediaLabel.isNullOrBlank()) {
                    // copy every entry of the media label JSON; a malformed label is ignored
                    try {
                        val labelJson = JSONObject(mediaLabel)
                        val keys = labelJson.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            json.put(key, labelJson.get(key))
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            json.put("super_topic_preview",(article.urlPreview != null).toString())
            json.put("aggr_type", aggrType)
            json.put("group_id", groupId)
            json.put("item_id", itemId)
            json.put("article_class", article.articleClass.toLowerCase(Locale.ENGLISH))
            json.put("article_sub_class", article.articleSubClass.toLowerCase(Locale.ENGLISH))
            json.put("impr_id", impr_Id)
            json.put("with_link", BuzzUtils.containsPreviewLink(article.richSpan))
            json.put("media_id", article.mediaId)
            json.put("media_name", article.souceName)
            json.put("language", article.language)
            article.user?.let {
                // A follow state that is missing from the cache counts as not followed.
                json.put("is_followed", if (FollowCache.getFollowState(it.authorId) == true) 1 else 0)
            }


            article.repostArticle?.let {
                json.put("root_article_class", it.articleClass.toLowerCase(Locale.ENGLISH))
                json.put("root_gid", it.groupId)

                json.put("repost_level", article.repostLevel)

                // put vote.poll_id
                json.put("root_vote_id", article.pollInfo?.pollId)
            }

            try {
                // Stored as a nested object when logPb parses; otherwise the raw string is kept.
                json.put("log_pb", JSONObject(article.logPb))
            } catch (e: JSONException) {
                json.put("log_pb", article.logPb)
            }
            try {
                // The parsed log_pb object is also handed to JsonUtils.merge together with the
                // whole payload; a parse failure again leaves the raw string.
                JsonUtils.merge(json, JSONObject(article.logPb))
            } catch (e: JSONException) {
                json.put("log_pb", article.logPb)
            }

            // put log_extra
            try {
                // A null logExtra becomes an empty string, which fails to parse, so the fallback
                // put with null drops log_extra altogether.
                json.put("log_extra", JSONObject(article.logExtra ?: ""))
            } catch (e: JSONException) {
                json.put("log_extra", article.logExtra)
            }

            // put live show params
            try {
                val liveRoomInfo = article.liveRoomInfo
                if (liveRoomInfo != null) {
                    val liveShowParams = JSONObject()
                    // Example: articleClass "LIVE" lowercases to "live" and gives enter_method
                    // "group"; any other class gives "cell_cover".
                    if (article.articleClass.toLowerCase() == "live") {
                        liveShowParams.put("enter_method", "group")
                    } else {
                        liveShowParams.put("enter_method", "cell_cover")
                    }
                    liveShowParams.put("anchor_id", liveRoomInfo.ownerUserId)
                    liveShowParams.put("room_id", liveRoomInfo.roomId)
                    liveShowParams.put("request_id", impr_Id)
                    liveShowParams.put("action_type", "click")
                    liveShowParams.put("log_pb", article.logPb)
                    json.put("live_show_params", liveShowParams)
                }
            } catch (e: Exception) {
            }

            try {
                // Subclass failures are swallowed; keys added before the throw stay in the
                // payload.
                appendImpressionExtras(json)
            } catch (e: Exception) {
            }
        } catch (e: JSONException) {
        }
        return json
    }

    @Throws(JSONException::class)
    open fun appendImpressionExtras(json: JSONObject) {
    }

    /**
     * Bind article to the card
     */
    fun bindArticle(article: BuzzArticle) {
        this.article = article
        delete = article.isDelete()
        listStyle = article.listStyle
        // Replaces the previous state, so the UPLOADING default only lasts until the first bind.
        cardState = CardStateHelper.createCardState(article.articleStatus,
            article.articleStatusText, VideoStatus.fromStatus(article.video?.videoStatus))

        publishTime = article.publishTime
        modifyTime = article.modifyTime
        val modifyTime = modifyTime
        // A modify time above zero wins and marks the text as edited; for modifyTime 0 or null,
        // the publish time is shown with no edited flag.
        val shouldIndicateEdited = modifyTime != null && modifyTime > 0
        val displayTime = if (shouldIndicateEdited && modifyTime != null) {
            modifyTime
        } else {
            publishTime
        }
        formattedTime = RelativeTimeFormatter.instance
            .formatRelativeTimeWithPrefix(displayTime, shouldIndicateEdited)

        // Only published cards refresh the count; in any other state, impressionCount and its text
        // keep whatever they held before.
        if (cardState.status == CardStatus.PUBLISHED) {
            impressionCount = article.impressionCount
            impressionCountText = formatCount(FrameworkGlobals.application, impressionCount)
        }

        // Called last so the subclass redraws from fully updated fields.
        updateView()
    }
}
