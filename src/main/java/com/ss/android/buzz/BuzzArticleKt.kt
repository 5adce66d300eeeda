/*
 * Extension helpers on BuzzArticle that read its parsed fields. The flag checks compare Int or
 * nullable fields with fixed values. getUserLabels parses the userLabelInfo string once and caches
 * the result in userLabelCache. The watermark functions combine this article's title and spans
 * with its repost's. toArticle converts to the older Article type by a Gson-to-JSONObject round
 * trip.
 */
package com.ss.android.buzz

import android.content.Context
import com.ss.android.application.article.article.Article
import com.ss.android.share.ShareImageData
import com.ss.android.utils.GsonProvider
import org.json.JSONObject
import java.util.Locale

/**
 1.是否被删除
 2.是否允许显示水印
 3.是否被置顶
 4.获取个人标签内容
 5. 当前视频所属话题列表，形式为“话题1,话题2,......”，用以统计埋点
 6.获取 Repost 的内容
 7.Convert [BuzzArticle] to [Article].
 **/

fun BuzzArticle.isDelete(): Boolean {
    return this.delete == 1
}

fun BuzzArticle.isEnableWaterMark(): Boolean {
    // A null flag counts as not enabled.
    return this.enableWaterMark == true
}

fun BuzzArticle.isPinedInMyPost() = this.myPostPinStatus == 1

/**
 * A null or empty userLabelInfo returns null before the cache is checked. Otherwise the first call
 * parses and caches, so later changes to userLabelInfo are not seen. Malformed JSON makes the
 * JSONObject constructor throw, and a missing "labels" array yields an empty UserLabels.
 */
fun BuzzArticle.getUserLabels(): UserLabels? {
    val labelStr = this.userLabelInfo
    if (labelStr == null || labelStr.isEmpty()) {
        return null
    }

    if (this.userLabelCache != null) {
        return this.userLabelCache
    }

    val root = JSONObject(labelStr)
    val labelArray = root.optJSONArray("labels")
    val labelList: MutableList<UserLabel> = ArrayList()
    for (i in 0 until (labelArray?.length() ?: 0)) {
        val labelRoot = labelArray.optJSONObject(i)
        // labelId is null when the key is absent, and -1 when it is present but not an integer.
        val labelId = if (labelRoot.has("label_id")) labelRoot.optInt("label_id", -1) else null
        val labelname = labelRoot.optString("label_name", null)
        val labelUri = labelRoot.optString("label_uri", null)
        val actionUri = labelRoot.optString("action_uri", null)
        val labelExtra = labelRoot.optString("extra", null)
        val userLabel = UserLabel(labelId, labelname, labelUri, actionUri, labelExtra)
        labelList.add(userLabel)
    }
    this.userLabelCache = UserLabels(labelList)
    return this.userLabelCache
}

/**
 * Keeps links of type 0 or 2 that have a forumId and joins the ids with commas; for example, ids
 * 12 and 34 give "12,34". It returns null when there are no rich links or none match.
 */
fun BuzzArticle.topicListEventString(): String? {
    val topicIds = richSpan?.links?.asSequence()
            ?.filter { it.type == 0 || it.type == 2 }
            ?.mapNotNull { it.forumId }
            ?.toList()
    return if (topicIds.isNullOrEmpty()) null else topicIds.joinToString(",") { it.toString() }
}

/**
 * Without a repost, the result is this article's richTitle (or title if empty) and its span. With
 * a repost whose listStyle is 66, the repost's own title and span are used. Otherwise the repost
 * builds the text around this article's title.
 */
fun BuzzArticle.getWaterMarkContent(): Pair<String, RichSpan?> {
    return repostArticle?.let { repost ->
        if (repost.listStyle == 66) {
            val title = if (repost.richTitle.isEmpty()) repost.title else repost.richTitle
            title to repost.richSpan
        } else {
            repost.buildWaterMarkContent(if (richTitle.isEmpty()) title else richTitle, richSpan)
        }
    } ?: kotlin.run {
        val title = if (richTitle.isEmpty()) this.title else richTitle
        title to richSpan
    }
}

fun BuzzArticle.buildWaterMarkContent(title: String?, spanConent: RichSpan?): Pair<String, RichSpan?> {
    if (isDelete()) {
        // A deleted repost yields empty text and no spans.
        return "" to null
    }
    val orgDesc = if (title?.contains("//") == true) title.split("//")[0] else title ?: ""
    val userMention = "@" + (user?.name ?: "unknown") + " "
    val repostReason = orgDesc + "//" + userMention
    val fullContent = "$repostReason:$richTitle"
    val fullRichSpan = RichSpan(mutableListOf())

    // build new mention attribute for the author
    fullRichSpan?.links?.add(RichSpan.RichSpanItem("", orgDesc.length + 2, userMention.length, 1, 0L, 0L))

    // build new reason attribute, mention
    richSpan?.links?.forEach {
        fullRichSpan?.links?.add(RichSpan.RichSpanItem(it.link,
                repostReason.length + it.start + 1,
                it.length,
                it.type,
                it.mentionUserId,
                it.forumId))
    }

    // keep the attributes that lie inside the original description
    spanConent?.links?.forEach {
        val spanStart = it.start
        val spanEnd = it.start + it.length
        // Both ends must lie strictly before orgDesc's end, so a span ending exactly at the end of
        // orgDesc is dropped.
        if (spanStart < orgDesc.length && spanEnd < orgDesc.length) {
            fullRichSpan.links?.add(it)
        }
    }

    return fullContent to fullRichSpan
}

fun BuzzArticle.toArticle(context: Context, locale: Locale, shareInfo: ShareImageData?, isLocalPgc: Boolean): Article {
    System.currentTimeMillis()
    // The JSON round trip skips the transient caches; parseHeloData then reads fields from this
    // JSONObject.
    val json = GsonProvider.getGson().toJson(this)
    val root = JSONObject(json)
    val intGroupId = root.optLong("group_id")
    val itemId = root.optLong("item_id")
    val aggrType = root.optInt("aggr_type")

    val article = Article(
            intGroupId,
            itemId,
            aggrType
    )
    article.parseHeloData(context, root, locale, shareInfo)
    // These overrides run after parseHeloData, so they win over anything it set for the same
    // fields.
    article.mHasRepost = if (repostArticle == null) 0 else 1
    article.mUserRepin = userRepin == 1
    article.mUserBury = userBury == 1
    article.mUserDigg = userDig == 1
    // Carries the repost's raw delete value, or 0 when there is no repost.
    article.mRepostDeleted = repostArticle?.delete ?: 0
    article.isLocalPgc = isLocalPgc
    article.mMyPostPinStatus = myPostPinStatus
    groupModifyStatus?.let {
        article.mFeaturedStatus = it.featuredStatus
        article.mStickStatus = it.stickStatus
    }
    if(songItem != null) {
        article.isMusic = true
    }
    System.currentTimeMillis()
    return article
}
