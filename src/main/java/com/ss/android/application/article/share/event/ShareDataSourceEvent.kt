package com.ss.android.application.article.share.event

import com.ss.android.buzz.BuzzArticle

/**
 * Posted with the item a share panel was opened for when its favorite is clicked.
 */
class ShareDataSourceEvent(val dataSource: BuzzArticle?)
