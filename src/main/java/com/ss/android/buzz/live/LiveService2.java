package com.ss.android.buzz.live;

public interface LiveService2 {
  java.lang.String buildLiveUrl(java.lang.String str);

  void openRoom(android.content.Context context, long j, java.lang.String str, java.lang.String str2, com.ss.android.framework.statistic.event2.EventParams eventParams, com.ss.android.buzz.live.LiveListener liveListener, java.lang.String str3);

  boolean isLiveUrl(java.lang.String str);

  boolean openScheme(android.content.Context context, java.lang.String str, android.os.Bundle bundle, java.lang.Boolean bool, com.ss.android.framework.statistic.event2.EventParams eventParams);

  kotlinx.coroutines.Deferred<java.lang.Boolean> requestLiveStatus(boolean z);
  int getLiveStatus();

  /**
   * DEFAULTS points at the Defaults singleton. Its DEFAULT_LISTENER is an empty LiveListener that
   * can be passed to openRoom.
   */
  com.ss.android.buzz.live.LiveService2.Defaults DEFAULTS = com.ss.android.buzz.live.LiveService2.Defaults.INSTANCE;

  final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final com.ss.android.buzz.live.LiveListener DEFAULT_LISTENER = new com.ss.android.buzz.live.LiveListener() {
    };
  }
}
