/*
 * Fills an event parameter set with an article's identifiers, classification, repost details,
 * author media labels, login state and network type. Only helper is written to. Some keys are
 * always present, with 0 or null fallbacks, while is_repost_article_class and the media label keys
 * appear only when their source data exists.
 */
package com.ss.android.buzz.bridge.utils

import android.content.Context
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.topicListEventString
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.utils.parseJsonMap
import java.util.Locale

object ArticleStatsReporter {

  fun reportArticleStats(
    helper: EventParams,
    article: BuzzArticle,
    context: Context
  ) {
    helper.putString("log_pb", article.logPb, false)
    // A missing media id is logged as 0, just as root_gid below falls back to 0 for an article
    // that is not a repost.
    helper.putLong("media_id", article.mediaId ?: 0)
    helper.putString("media_name", article.user?.name, false)
    helper.putLong("impr_id", article.imprId)
    helper.putLong("group_id", article.groupId)
    helper.putLong("item_id", article.itemId)
    // Locale.ENGLISH keeps the lowercasing the same on devices whose default locale changes
    // casing, such as Turkish with its dotted and dotless i.
    helper.putString("article_class", article.articleClass.toLowerCase(Locale.ENGLISH), false)

    val repostArticle = article.repostArticle
    // Use root article group id if it has
    helper.putLong("root_gid", repostArticle?.groupId ?: 0)
    helper.putString("root_article_class", repostArticle?.articleClass?.toLowerCase(Locale.ENGLISH), false)
    // This is the same value as root_article_class but keeps its original case.
    helper.putString("repost_article_class", repostArticle?.articleClass, false)
    helper.putInt("repost_level", article.repostLevel)

    helper.putString("topic_id", article.topicListEventString(), false)
    helper.putBoolean("is_favorite_banned", !article.actionControl.isSaveEnabled())

    val sessionManager = UserSessionManager.getInstance()
    helper.putInt("login_status", if (sessionManager.isLoggedIn) 1 else 0)

    // For a non-repost the key is left out rather than sent as false.
    if (null != repostArticle) {
      helper.putBoolean("is_repost_article_class", true)
    }

    val user = article.user

    if (user?.mediaLabel != null) {
      // The media label is a JSON string. Only three keys are copied, each turned into text with
      // toString and skipped when absent.
      val mediaLabelMap = user.mediaLabel.parseJsonMap<String, Any>()
      mediaLabelMap["media_type"]?.let { helper.putString("media_type", it.toString(), false) }
      mediaLabelMap["media_category_1"]?.let {
        helper.putString("media_category_1", it.toString(), false)
      }
      mediaLabelMap["media_category_2"]?.let {
        helper.putString("media_category_2", it.toString(), false)
      }
    }

    // Every non-Wi-Fi type, including no connection, is reported as 4g.
    helper.putString("network",
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.WIFI) {
          "wifi"
        } else {
          "4g"
        },
        false
    )
  }
}
