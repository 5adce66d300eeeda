package com.ss.android.framework.statistic;

/**
 * A plain holder. No rule ties endTime to startTime.
 */
public final class SessionRecord {
   public String pageName;
   public long startTime;
   public long endTime;
   /** Id of the app-log session the page belongs to. */
   public long sessionId;

   public SessionRecord()
   {
      super();
   }
}
