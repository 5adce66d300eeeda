/*
 * Contract that gives access to a feed presenter and to a feed controller for a Fragment, checks
 * whether a Fragment supports a FeedType, and reports a global feed-enabled flag.
 */
package com.bytedance.i18n.business.service.feed2;

import androidx.fragment.app.Fragment;

import com.bytedance.i18n.business.service.feed.FeedType;
import com.ss.android.buzz.feed.bridge.FeedBridge;
import com.ss.android.buzz.feed.bridge.FeedPresenter;

public abstract interface FeedFragmentHelper
{
  public abstract FeedPresenter getFeedPresenter();
  
  public abstract FeedBridge getFeedController(Fragment fragment);
  
  public abstract boolean supportsFeedType(Fragment fragment, FeedType feedType);
  
  public abstract boolean isFeedEnabled();
}
