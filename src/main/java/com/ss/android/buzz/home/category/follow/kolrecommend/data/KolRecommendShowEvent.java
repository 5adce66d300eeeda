package com.ss.android.buzz.home.category.follow.kolrecommend.data;

public final class KolRecommendShowEvent extends KolRecommendEvent {

  /**
   * Carries no data, so the shared INSTANCE can stand for every show.
   */
  public static final KolRecommendShowEvent INSTANCE = new KolRecommendShowEvent();
}
