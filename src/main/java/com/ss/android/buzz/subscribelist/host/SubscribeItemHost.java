/*
 * Supplies a subscribe item's user id, name, follow state and statistics, and triggers a refresh.
 */
package com.ss.android.buzz.subscribelist.host;

import com.ss.android.framework.statistic.event2.EventParams;

public interface SubscribeItemHost {

  public Long getUserId();

  public String getName();

  public Boolean isFollowed();

  public Integer getFollowStatus();

  void refresh();

  public EventParams getStatistics();
}
