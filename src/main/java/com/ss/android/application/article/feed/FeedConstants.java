/*
 * Final class with no members, used as the type of ArticleQuery.adsItem.
 */
package com.ss.android.application.article.feed;

public final class FeedConstants {
}
