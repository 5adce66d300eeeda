/*
 * Event carrying the Article whose video should be preloaded; its single field is public and
 * mutable.
 */
package com.ss.android.application.article.video.download;

import com.ss.android.application.article.article.Article;

public final class PreloadArticleEvent {
    public Article article;

    public PreloadArticleEvent(Article article) {
        this.article = article;
    }
}
