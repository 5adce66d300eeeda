/*
 * Event carrying one BuzzArticle, the article it is about.
 */
package com.ss.android.buzz.eventbus

import com.ss.android.buzz.BuzzArticle

class ArticleEvent(val articleModel: BuzzArticle)
