/*
 * Contract for live features: building and recognizing live URLs by category, and opening a room
 * or a scheme with event parameters. It also reads live status, either through a coroutine
 * Deferred request that can be forced or synchronously as an int.
 */
package com.ss.android.buzz.live;

public interface LiveService2 {
  java.lang.String buildLiveUrl(java.lang.String category);

  void openRoom(android.content.Context context, long roomId, java.lang.String enterFromMerge, java.lang.String enterMethod, com.ss.android.framework.statistic.event2.EventParams params, com.ss.android.buzz.live.LiveListener listener, java.lang.String openUrl);

  boolean isLiveUrl(java.lang.String category);

  boolean openScheme(android.content.Context context, java.lang.String openUrl, android.os.Bundle bundle, java.lang.Boolean newTask, com.ss.android.framework.statistic.event2.EventParams extra);

  kotlinx.coroutines.Deferred<java.lang.Boolean> requestLiveStatus(boolean force);
  int getLiveStatus();

  com.ss.android.buzz.live.LiveService2.Defaults DEFAULTS = com.ss.android.buzz.live.LiveService2.Defaults.INSTANCE;

  final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    /**
     * No-op listener for callers that have none to pass to openRoom.
     */
    public static final com.ss.android.buzz.live.LiveListener DEFAULT_LISTENER = new com.ss.android.buzz.live.LiveListener() {
    };
  }
}
