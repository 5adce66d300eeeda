package com.ss.android.buzz.home.category.follow.kolrecommend.data;

public final class KolRecommendFollowEvent extends KolRecommendEvent {

  /**
   * visible starts true for each new instance.
   */
  public boolean visible = true;

  public KolRecommendFollowEvent(boolean shouldShow) {}
}
