/*
 * Host side of article parsing: it gives a Context and a Locale, and it takes article updates and
 * errors.
 */
package com.ss.android.application.article.article;

import android.content.Context;

import java.util.Locale;

public interface ArticleHost {
  Context getContext();
  
  Locale getLocale();
  
  void onArticleUpdated(int paramInt, Article paramArticle);
  
  void onError(Exception paramException);
}
