/*
 * Extensions on Article: one copies its group id, item id and aggregation type into an aggregate
 * stats event, and two classify its list style through ArticleStyle.
 */
package com.ss.android.application.article.article

import com.ss.android.application.app.push.AppEvents
import com.ss.android.coremodel.SpipeItem
import com.ss.android.framework.statistic.event.BaseEvent2

fun Article.toArticleParams(): BaseEvent2 {
    val spipeItem: SpipeItem = this
    return AppEvents.ArticleAggregateEvent().also {
        it.mGroupId = spipeItem.mGroupId.toString()
        it.mItemId = spipeItem.mItemId.toString()
        it.mAggrType = spipeItem.mAggrType
    }
}

val Article.isKol: Boolean
    get() = ArticleStyle.isSpecialStyle(mListStyle)

val Article.isRepost: Boolean
    get() = ArticleStyle.isRepostStyle(mListStyle)
