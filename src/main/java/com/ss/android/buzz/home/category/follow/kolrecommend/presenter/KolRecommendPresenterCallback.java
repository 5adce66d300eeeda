package com.ss.android.buzz.home.category.follow.kolrecommend.presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface KolRecommendPresenterCallback {

  /**
   * Registers a subscriber that is passed a Boolean value.
   */
  void subscribe(Function1<? super Boolean, Unit> subscriber);
}
