/*
 * Navigation contract for opening a URL, a detail page by group id, or an article taken from a
 * list position. The detail and article calls also take an Activity, an IntentHandler, a
 * StatisticsSource and EventParams. setEnabled switches the navigator on or off.
 */
package com.ss.android.application.services;

import android.app.Activity;

import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.detail.StatisticsSource;
import com.ss.android.framework.statistic.event2.EventParams;

public interface DetailNavigator {
  void openUrl(String url);

  void openDetailById(
      Activity activity,
      long groupId,
      String innerCategory,
      IntentHandler handler,
      StatisticsSource statisticsSource,
      EventParams eventParams);

  void openArticle(
      Activity activity,
      int position,
      Article article,
      String enterFrom, IntentHandler handler,
      StatisticsSource statisticsSource,
      EventParams eventParams);

  void setEnabled(boolean enabled);
}
