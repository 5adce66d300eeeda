package com.ss.android.buzz.home.category.follow.kolrecommend.data;

public final class KolRecommendErrorEvent extends KolRecommendEvent {

  /**
   * Carries no data, so the shared INSTANCE can stand for every error.
   */
  public static final KolRecommendErrorEvent INSTANCE = new KolRecommendErrorEvent();
}
