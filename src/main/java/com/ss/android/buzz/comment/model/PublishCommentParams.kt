/*
 * Carries the request body for publishing a comment, serialized by Gson under snake_case keys;
 * repost_type, article_class, source and publish_type always serialize as 2, 0, 101 and 1.
 */
package com.ss.android.buzz.comment.model

import com.google.gson.annotations.SerializedName
import com.ss.android.article.ugc.bean.PureRichContent

/**
 * reply2CommentId is the only var, so the reply target can be changed after the params are built.
 */
class PublishCommentParams(
    @SerializedName("root_gid")
    val rootGid: Long,
    @SerializedName("parent_gid")
    val parentGid: Long,
    @SerializedName("reply_to_comment_id")
    var reply2CommentId: Long?,
    @SerializedName("content")
    val content: String,
    @SerializedName("rich_contents")
    val richContents: List<PureRichContent>,
    type: Int = 2,
    articleClass: Int = 0,
    source: Int = 101,
    publishType: Int = 1,
    @SerializedName("group_permissions")
    val permissions: CommentTypeConfig
) {
    // The constructor's type, articleClass, source and publishType are not used; the fields keep these values.
    @SerializedName("repost_type")
    val type: Int = 2
    @SerializedName("article_class")
    val articleClass: Int = 0

    @SerializedName("source")
    val source: Int = 101

    @SerializedName("publish_type")
    val publishType: Int = 1
}
