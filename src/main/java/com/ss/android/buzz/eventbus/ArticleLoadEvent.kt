/*
 * Event pairing a BuzzArticle with a caller-supplied Long timestamp.
 */
package com.ss.android.buzz.eventbus

import com.ss.android.buzz.BuzzArticle

class ArticleLoadEvent(val timestamp: Long, val articleModel: BuzzArticle)
