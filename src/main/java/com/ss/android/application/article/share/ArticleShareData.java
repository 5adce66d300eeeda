/*
 * Sharable subclass that carries the Article being shared in a public field.
 */
package com.ss.android.application.article.share;

import com.ss.android.application.article.article.Article;
import com.ss.android.share.Sharable;

public final class ArticleShareData extends Sharable {

    public Article article;

}
