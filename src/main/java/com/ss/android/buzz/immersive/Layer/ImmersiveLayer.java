package com.ss.android.buzz.immersive.Layer;

import com.ss.android.framework.statistic.helper.EventParamHelper;

/**
 * Implementations take an event parameter helper and can be asked to update.
 */
public interface ImmersiveLayer {

  void setEventParamHelper(EventParamHelper eventParamHelper);

  void update();
}
