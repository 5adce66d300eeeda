/*
 * Declares how feed Fragments are built from event parameters, a Bundle, a key string and a
 * FeedType. The other methods each take a Fragment and detach it, read its ImpressionData, or set
 * its tab index or visibility.
 */
package com.bytedance.i18n.business.service.feed.factory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bytedance.i18n.business.service.card.ImpressionData;
import com.bytedance.i18n.business.service.feed.FeedType;
import com.ss.android.framework.statistic.event2.EventParams;

public interface FeedFragmentFactory2
{
  /**
   * Returns the new Fragment; the interface itself does not say what happens for an unsupported
   * FeedType.
   */
  public abstract Fragment createFragment(EventParams eventParams, Bundle bundle, String fmKey, FeedType type);

  public void detachFragment(Fragment fragment);

  public abstract ImpressionData getFeedInfo(Fragment fragment);

  public void setTabIndex(Fragment fragment, int position);

  public abstract void setUserVisible(Fragment fragment, boolean paramBoolean);
}
