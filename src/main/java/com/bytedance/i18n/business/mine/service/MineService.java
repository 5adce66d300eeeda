/*
 * Contract that exposes settings and profile providers and the profile Activity class, and opens
 * an Article from a Context.
 */
package com.bytedance.i18n.business.mine.service;

import android.app.Activity;
import android.content.Context;

import com.ss.android.application.article.article.Article;

public interface MineService
{
  MineLocaleService getSettingsProvider();
  
  void openArticle(Context context, Article article);
  
  MineProfileNavigator getProfileProvider();
  
  Class<? extends Activity> getProfileActivity();
}
