/*
 * Mutable holder pairing an Article with an active flag, both public fields assigned by the
 * constructor.
 */
package com.ss.android.application.app.e;

import com.ss.android.application.article.article.Article;

public final class ArticlePushState {
    public Article article;
    public boolean active;

    public ArticlePushState(Article article, boolean active) {
        this.article = article;
        this.active = active;
    }
}
