/*
 * Holds opinion feature settings read by Gson: editor limits nested as OpinionConfig, a feed line
 * limit and feature switches. Each switch defaults to false when its key is absent.
 */
package com.ss.android.application.article.opinion

import com.google.gson.annotations.SerializedName

/**
 * @package com.ss.android.application.article.opinion
 */
class OpinionSettings {
  @SerializedName("editor_setting")
  var editorSetting: OpinionConfig = OpinionConfig()

  @SerializedName("feed_max_lines")
  var feedMaxLines: Int = 5

  @SerializedName("enable_at_user")
  var enableAtUser: Boolean = false
  @SerializedName("enable_share_repost")
  var enableShareRepost: Boolean = false
  @SerializedName("enable_comment_repost")
  var enableCommentRepost: Boolean = false
  @SerializedName("enable_post_hashtag")
  var enablePostHashtag: Boolean = false

  /**
   * Null unless the settings JSON carries editor_entries, so readers must allow for it being
   * absent.
   */
  @SerializedName("editor_entries")
  var editorEntries: OpinionInfo? = null


  companion object
}
