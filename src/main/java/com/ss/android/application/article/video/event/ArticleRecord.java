/*
 * Pairs an article with a long timestamp, both held in public mutable fields that the constructor
 * sets.
 */
package com.ss.android.application.article.video.event;

import com.ss.android.application.article.article.Article;

public final class ArticleRecord {
    public Article article;
    public long timestamp;

    public ArticleRecord(long timestamp, Article article) {
        this.timestamp = timestamp;
        this.article = article;
    }
}
