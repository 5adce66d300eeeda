/*
 * Provider interface offering a shared holder singleton and an empty default implementation.
 */
package com.ss.android.buzz.ug;

public interface FeedEntranceProvider {

  /**
   * Shared singleton holder.
   */
  final class FeedEntranceHolder {
    public static final FeedEntranceHolder INSTANCE = new FeedEntranceHolder();
  }

  /**
   * Interface fields are implicitly static final, so every implementer shares this one holder.
   */
  FeedEntranceHolder holder = FeedEntranceHolder.INSTANCE;

  final class DefaultFeedEntranceProvider implements FeedEntranceProvider {

  }
}
