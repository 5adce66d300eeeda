/*
 * Factory that ignores its type, context, event params and name, and returns a
 * DefaultArticleProvider on each call.
 */
package com.ss.android.application.article.component.factory;

import android.content.Context;

import com.ss.android.application.article.component.provider.ArticleProvider;
import com.ss.android.application.article.component.provider.DefaultArticleProvider;
import com.ss.android.framework.statistic.event2.EventParams;

/** Every provider asked for is the default one, which holds nothing. */
public final class DefaultArticleProviderFactory implements ArticleProviderFactory {
    @Override
    public ArticleProvider createProvider(int type, Context context, EventParams eventParams, String name) {
        // A new instance per call, so no provider is shared between callers.
        return new DefaultArticleProvider();
    }
}
