/*
 * Declares one factory method that builds an ArticleProvider from a type code, an Android context,
 * event parameters and a name.
 */
package com.ss.android.application.article.component.factory;

import android.content.Context;

import com.ss.android.application.article.component.provider.ArticleProvider;
import com.ss.android.framework.statistic.event2.EventParams;

public interface ArticleProviderFactory  {
    ArticleProvider createProvider(int type, Context context, EventParams eventParams, String name);
}
