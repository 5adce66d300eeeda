/*
 * Defines a session statistic that adds one long duration field to BaseStatistic.
 */
package com.ss.android.framework.statistic;

public final class SessionEvent extends BaseStatistic {
   public long durationMs;

   public SessionEvent()
   {
      super();
   }
}
