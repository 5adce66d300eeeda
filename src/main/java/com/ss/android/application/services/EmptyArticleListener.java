package com.ss.android.application.services;

import com.ss.android.application.article.article.Article;
import com.ss.android.framework.statistic.event.SelectableItem;

import java.util.List;

/**
 * ArticleStatsListener whose only method has an empty body, so every article and selection passed
 * in is dropped.
 */
public final class EmptyArticleListener implements ArticleStatsListener {
  @Override
  public void onArticleStats(Article article, List<? extends SelectableItem> selectedFields) {
  }
}
