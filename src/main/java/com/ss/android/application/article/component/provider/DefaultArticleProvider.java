package com.ss.android.application.article.component.provider;

/**
 * Default Article Provider
 */
public final class DefaultArticleProvider implements ArticleProvider {

}
