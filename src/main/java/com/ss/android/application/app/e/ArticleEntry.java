/*
 * Mutable pair holding an Article and a boolean flag, both public and set by the constructor.
 */
package com.ss.android.application.app.e;

import com.ss.android.application.article.article.Article;

public final class ArticleEntry {
    public Article article;
    public boolean flag;

    public ArticleEntry(Article article, boolean flag) {
        this.article = article;
        this.flag = flag;
    }
}
