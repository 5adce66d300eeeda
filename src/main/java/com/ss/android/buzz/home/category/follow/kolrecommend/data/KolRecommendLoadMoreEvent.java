package com.ss.android.buzz.home.category.follow.kolrecommend.data;

public final class KolRecommendLoadMoreEvent extends KolRecommendEvent {

  /**
   * Carries no data, so the shared INSTANCE can stand for every load-more request.
   */
  public static final KolRecommendLoadMoreEvent INSTANCE = new KolRecommendLoadMoreEvent();
}
