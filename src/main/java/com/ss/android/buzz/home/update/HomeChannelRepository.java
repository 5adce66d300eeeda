package com.ss.android.buzz.home.update;

public interface HomeChannelRepository {

  /**
   * Every reference to COMPANION shares the one Companion INSTANCE.
   */
  Companion COMPANION = Companion.INSTANCE;

  HomeDataSource getDataSource(String channel);

  final class Companion {

    public static final Companion INSTANCE = new Companion();
  }
}
