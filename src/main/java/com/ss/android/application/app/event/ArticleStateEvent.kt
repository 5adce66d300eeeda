package com.ss.android.application.app.event

import com.ss.android.application.article.article.Article

/**
 * Posted when an article's state changes from its share panel (channel 14).
 */
class ArticleStateEvent(val article: Article?, val state: Boolean)
