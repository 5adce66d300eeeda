package com.ss.android.buzz.home.category.follow.kolrecommend.data;

public final class KolRecommendDismissEvent extends KolRecommendEvent {

  /**
   * Carries no data, so the shared INSTANCE can stand for every dismiss.
   */
  public static final KolRecommendDismissEvent INSTANCE = new KolRecommendDismissEvent();
}
