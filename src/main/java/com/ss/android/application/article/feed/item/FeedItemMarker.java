/*
 * Empty interface used as the type of ArticleQuery.articleResultHook.
 */
package com.ss.android.application.article.feed.item;

public interface FeedItemMarker {

}
