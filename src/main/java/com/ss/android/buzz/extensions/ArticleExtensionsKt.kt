/*
 * Converts an Article into a BuzzArticle by copying its fields into a JSONObject under snake_case
 * keys, then letting Gson deserialize that JSON into BuzzArticle, so the key names must match what
 * BuzzArticle's Gson mapping reads. Optional nested objects are written only when present, and
 * failures while parsing impr_id or the author are passed over quietly. The result goes through
 * BuzzArticle.prepareVideos before it is returned.
 */
package com.ss.android.buzz.extensions

import android.text.TextUtils
import com.ss.android.application.article.article.Article
import com.ss.android.buzz.BuzzArticle
import com.ss.android.utils.toJsonObj
import com.ss.android.utils.GsonProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * A JSONException from the put calls is not caught here and reaches the caller.
 */
@Throws(JSONException::class)
fun Article.toArticleModel(): BuzzArticle {
    val jsonObject = JSONObject()
    jsonObject.put("group_id", mGroupId)
    jsonObject.put("item_id", mItemId)
    jsonObject.put("description", "")
    jsonObject.put("aggr_type", mAggrType)
    jsonObject.put("article_class", mArticleClass)
    jsonObject.put("article_type", mArticleType)
    jsonObject.put("article_sub_class", mArticleSubClass)
    jsonObject.put("article_url", mArticleUrl)
    // The group id is written a second time, under id.
    jsonObject.put("id", mGroupId)
    jsonObject.put("detail_type", mDetailType)
    // Stays 0 when mImprId is null or not numeric, e.g. "12a" gives 0 while "123" gives 123.
    var imprId: Long = 0
    try {
        imprId = mImprId.toLong()
    } catch (e: Exception) {
        // ignore
    }
    jsonObject.put("impr_id", imprId)
    jsonObject.put("behot_time", mBehotTime)

    if (mLargeImage != null) {
        jsonObject.put("large_image", mLargeImage.toJsonObj())
    }

    if (mMiddleImage != null) {
        jsonObject.put("middle_image", mMiddleImage.toJsonObj())
    }

    jsonObject.put("digg_count", mDiggCount)
    jsonObject.put("bury_count", mBuryCount)
    jsonObject.put("comment_count", mCommentCount)
    jsonObject.put("share_count", mShareCount)
    jsonObject.put("repin_count", mRepinCount)
    // Booleans are stored as 1 or 0, not as JSON true/false; user_repin and delete follow the same
    // rule.
    jsonObject.put("user_digg", if (mUserDigg) 1 else 0)
    jsonObject.put("user_bury", if (mUserBury) 1 else 0)
    jsonObject.put("read_count", mReadCount)
    jsonObject.put("view_count", mViewCount)
    jsonObject.put("title", mTitle)
    jsonObject.put("rich_title", mRichTitle)
    jsonObject.put("content", mContent)
    jsonObject.put("share_url", mShareUrl)

    jsonObject.put("abstract", mAbstract)
    jsonObject.put(
        "user_repin",
        if (mUserRepin) 1 else 0
    )
    jsonObject.put(
        "delete",
        if (isUnavailable) 1 else 0
    )
    jsonObject.put("list_style", mListStyle)

    // Empty or null author text is skipped, and text that is not a valid JSON object is dropped
    // without error.
    if (!TextUtils.isEmpty(mAuthorJson)) {
        try {
            jsonObject.put("author", JSONObject(mAuthorJson))
        } catch (e: Exception) {
            // ignore
        }
    }

    jsonObject.put("display_time", mDisplayTime)
    jsonObject.put("publish_time", mPublishTime)
    jsonObject.put("user_subscription", mUserSubscription)
    jsonObject.put("article_status", articleStatus)
    jsonObject.put("article_status_text", articleStatusText)

    val subscribeItem = mSubscribeItem
    // Unlike the image, video and action_control keys, subscription is always present, as an empty
    // object when there is none.
    jsonObject.put("subscription", if (subscribeItem != null) subscribeItem.toJsonObj() else JSONObject())

    if (mVideo != null) {
        jsonObject.put("video", mVideo.toJsonObj())
    }

    jsonObject.put("log_extra", "")
    jsonObject.put("log_pb", mLogPb)
    jsonObject.put("media_id", mMediaId)
    jsonObject.put("source", mSource)
    jsonObject.put("enable_video_share_download", mEnableVideoShareDownload)

    if (mActionControl != null) {
        jsonObject.put("action_control", mActionControl.toJsonObj())
    }

    val article =
            GsonProvider.getGson().fromJson(jsonObject.toString(), BuzzArticle::class.java)
    BuzzArticle.prepareVideos(article)
    return article
}
