/*
 * Wrapper that keeps one BuzzArticle reference, fixed at construction and not checked for null.
 */
package com.ss.android.application.article.share.data;

import com.ss.android.buzz.BuzzArticle;

public final class ShareContentHolder {

    public final BuzzArticle article;

    public ShareContentHolder(BuzzArticle article) {
        this.article = article;
    }
}
