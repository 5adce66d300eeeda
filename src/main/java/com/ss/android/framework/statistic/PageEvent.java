package com.ss.android.framework.statistic;

public final class PageEvent extends BaseStatistic {
   public StatisticRecord pageInfo;
   public SourceInfo sourceInfo;
   /**
    * Volatile, so a write from one thread is seen by readers on other threads.
    */
   public volatile boolean sent;

   public PageEvent()
   {
      super();
   }
}
