/*
 * Final, empty implementation of ArticleModule with no state or behavior.
 */
package com.ss.android.application.article.component.module;

public final class DefaultArticleModule implements ArticleModule {

}
