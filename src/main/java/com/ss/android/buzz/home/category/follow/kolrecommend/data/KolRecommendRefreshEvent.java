package com.ss.android.buzz.home.category.follow.kolrecommend.data;

public final class KolRecommendRefreshEvent extends KolRecommendEvent {

  /**
   * Carries no data, so the shared INSTANCE can stand for every refresh.
   */
  public static final KolRecommendRefreshEvent INSTANCE = new KolRecommendRefreshEvent();
}
