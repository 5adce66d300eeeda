/*
 * Implements ArticleState without adding members, giving that type a concrete class.
 */
package com.ss.android.application.article.ad.state;

public final class ArticleStateImpl implements ArticleState {
}
