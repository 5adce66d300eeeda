package com.ss.android.buzz.home.category.follow.kolrecommend.data;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface KolRecommendDataSource {

  KolRecommendResponse getResponse();

  void loadData(KolRecommendCallback callback);

  void setRequestParams(Map<String, String> params);

  /**
   * The listener takes no arguments; it only signals that the data changed.
   */
  void setOnDataChangedListener(Function0<Unit> listener);

  void clear();

  void loadMore(KolRecommendCallback callback);
}
