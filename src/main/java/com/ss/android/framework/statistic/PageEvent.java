/*
 * Defines a page statistic carrying page info, a source record and a sent flag, which is volatile
 * so writes are visible across threads.
 */
package com.ss.android.framework.statistic;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;

public final class PageEvent extends BaseStatistic {
   public StatisticRecord pageInfo;
   public EventRecord sourceInfo;
   public volatile boolean sent;

   public PageEvent()
   {
      super();
   }
}
