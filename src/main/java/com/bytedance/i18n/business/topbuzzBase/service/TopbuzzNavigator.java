/*
 * Gathers navigation and reporting entry points behind one interface. It builds home and login
 * intents and exposes the detail and login Activity classes. It also handles JavaScript calls and
 * launches the opinion flow for a group id. It reports detail views, categories and read time, and
 * parses a status int from JSON. Other members return helper objects: a HostProvider, opinion
 * listener and settings, and an ArticleDetailService.
 */
package com.bytedance.i18n.business.topbuzzBase.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import com.ss.android.application.article.opinion.OpinionRepostListener;
import com.ss.android.application.article.opinion.OpinionSettings;
import com.ss.android.framework.statistic.event2.EventParams;

public abstract interface TopbuzzNavigator
{
  public abstract EventReporter buildDetailView(Context paramContext);

  public abstract Intent buildHomeIntent(Context paramContext);

  public abstract Intent buildLoginIntent(Context paramContext);

  /**
   * Takes a marker object plus key, callback and query strings, and returns a boolean whose
   * meaning is left to the implementation.
   */
  public abstract boolean handleJsCall(BaseServiceMarker paramBaseServiceMarker, String key, String callback, String queryData);

  public abstract Class<? extends Activity> getDetailActivity();

  public abstract HostProvider getNavigationHelper();

  public abstract Class<? extends Activity> getLoginActivity();

  public abstract OpinionRepostListener getOpinionService();

  public abstract OpinionSettings getOpinionEntry();

  public abstract ArticleDetailService getRouter();

  public abstract void reportDetailView(Context paramContext, long paramLong1, long paramLong2, int paramInt1, long paramLong3, int paramInt2, boolean paramBoolean, String paramString, EventParams paramEventParams);

  public abstract void launchOpinion(Activity paramActivity, long groupId, EventParams paramEventParams);

  public abstract void reportCategory(Context context, String category);

  public abstract int parseStatus(JSONObject paramJSONObject);

  public abstract void reportReadTime(Context context, long time);
}
