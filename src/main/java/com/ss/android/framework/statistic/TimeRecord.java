/*
 * Defines a mutable holder for a single long timestamp, with no other state.
 */
package com.ss.android.framework.statistic;

public final class TimeRecord {
   public long timestamp;

   public TimeRecord()
   {
      super();
   }
}
