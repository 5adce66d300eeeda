package com.ss.android.buzz.immersive.Layer;

import com.ss.android.framework.statistic.event2.EventParams;

/**
 * Implementations take an event parameter helper and can be asked to update.
 */
public interface ImmersiveLayer {

  void setEventParamHelper(EventParams eventParamHelper);

  default void update() {
  }
}
