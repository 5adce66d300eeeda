/*
 * Handler that ignores bound articles and enable changes and returns false for every click, so no
 * channel is ever handled here.
 */
package com.ss.android.application.article.share.handler

import com.ss.android.application.article.article.Article
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.ShareChannel

class NoOpShareHandler : ShareActionHandler() {
  override fun bindArticle(article: Article?) {

  }

  override fun setEnabled(enabled: Boolean) {
  }

  override fun handleClick(channelId: Int, pagePosition: PagePosition, channel: ShareChannel?) = false
}
