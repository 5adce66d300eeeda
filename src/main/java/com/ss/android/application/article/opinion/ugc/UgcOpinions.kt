/*
 * Groups the Gson request shapes for publishing an opinion. OpinionPostBody carries the text, rich
 * spans, forum ids and the parent and root ids of what is replied to or reposted, and
 * OpinionPostedPermissions is nested in it as group_permissions.
 */
package com.ss.android.application.article.opinion.ugc

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.RichSpan

class UgcOpinions {
  class OpinionPostBody {
    @SerializedName("content")
    var content: String? = null
    @SerializedName("repost_type")
    var repostType: Int = 0
    @SerializedName("publish_type")
    var publishType: Int = 0

    @SerializedName("forum_ids")
    var forumIds: List<Long>? = null

    @SerializedName("rich_contents")
    var richContents: List<RichSpan.RichSpanItem>? = null

    @SerializedName("reply_to_comment_id")
    var replyToCommentId: Long = 0

    @SerializedName("parent_gid")
    var parentGid: Long = 0

    @SerializedName("parent_iid")
    var parentItemId: Long = 0

    @SerializedName("root_gid")
    var rootGid: Long = 0

    @SerializedName("root_iid")
    var rootItemId: Long = 0

    @SerializedName("article_class")
    var articleClass: Int = 0

    @SerializedName("source")
    var source: Int = 0

    /**
     * Null by default; Gson's default settings omit null fields, so group_permissions is then left
     * out of the JSON.
     */
    @SerializedName("group_permissions")
    var permissions: OpinionPostedPermissions? = null

  }

  companion object

  /**
   * Serialized as an object keyed "1" and "2", so user and article each default to 0 when not set.
   */
  data class OpinionPostedPermissions(
    @SerializedName("1")
    var user: Int = 0,
    @SerializedName("2")
    var article: Int = 0
  )
}
