package com.bytedance.i18n.business.service.feed.factory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bytedance.i18n.business.service.card.ImpressionData;
import com.bytedance.i18n.business.service.feed.FeedType;
import com.ss.android.framework.statistic.event2.EventParams;

/**
 * All five methods are abstract, including the two declared without the keyword, so an
 * implementation must provide every one.
 */
public interface FeedFragmentFactory2
{
  public abstract Fragment createFragment(EventParams paramEventParams, Bundle paramBundle, String paramString, FeedType paramFeedType);

  public void detachFragment(Fragment paramFragment);

  public abstract ImpressionData getFeedInfo(Fragment paramFragment);

  public void setTabIndex(Fragment paramFragment, int paramInt);

  public abstract void setUserVisible(Fragment paramFragment, boolean paramBoolean);
}
