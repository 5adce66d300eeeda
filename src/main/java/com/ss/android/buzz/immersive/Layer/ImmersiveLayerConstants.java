package com.ss.android.buzz.immersive.Layer;

import com.ss.ttvideoframework.event.VideoEvents;

public final class ImmersiveLayerConstants {

  public static final ImmersiveLayerConstants INSTANCE = new ImmersiveLayerConstants();
  /**
   * Values come from nextType at class load, so they are not fixed at compile time.
   */
  public static final int layerTypeA = VideoEvents.Companion.nextType();
  public static final int layerTypeB = VideoEvents.Companion.nextType();
  public static final int layerTypeC = VideoEvents.Companion.nextType();
}
