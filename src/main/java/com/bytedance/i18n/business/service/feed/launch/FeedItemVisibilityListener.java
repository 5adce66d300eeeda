/*
 * Callback contract that receives the View of a feed item that has become visible.
 */
package com.bytedance.i18n.business.service.feed.launch;

import android.view.View;

public abstract interface FeedItemVisibilityListener
{
  public abstract void onItemVisible(View view);
}
