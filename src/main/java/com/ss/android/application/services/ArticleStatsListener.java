/*
 * Callback that receives an article together with the list of selectable items currently chosen
 * for it.
 */
package com.ss.android.application.services;

import com.ss.android.application.article.article.Article;
import com.ss.android.framework.statistic.event.SelectableItem;

import java.util.List;

public interface ArticleStatsListener {
  void onArticleStats(Article a, List<? extends SelectableItem> cur);
}
