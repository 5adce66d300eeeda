/*
 * Contract for opening a named feed from an Activity with a flag, refreshing, and removing items
 * by id.
 */
package com.bytedance.i18n.business.service.feed.remote;

import android.app.Activity;

import java.util.List;

public abstract interface FeedActionHandler
{
  public abstract void openFeed(Activity activity, String name, boolean flag);
  
  public abstract void refresh();
  
  public abstract void removeItems(List<String> ids);
}
