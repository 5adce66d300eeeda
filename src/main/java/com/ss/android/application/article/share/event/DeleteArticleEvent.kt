package com.ss.android.application.article.share.event

import com.ss.android.application.article.article.Article

/**
 * Posted (sticky) when an article is shared to contacts from its panel.
 */
class DeleteArticleEvent(val article: Article?)
