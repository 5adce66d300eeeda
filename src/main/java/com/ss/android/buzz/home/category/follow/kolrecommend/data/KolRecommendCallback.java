package com.ss.android.buzz.home.category.follow.kolrecommend.data;

public interface KolRecommendCallback {

  /**
   * isLoadMore separates a paged result from a first or refreshed load.
   */
  void onSuccess(KolRecommendResponse response, boolean isLoadMore);

  void onError(Exception e);
}
