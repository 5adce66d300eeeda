package com.ss.android.buzz.immersive;

import com.bytedance.i18n.business.guide.service.ImmersiveGuideType;

/**
 * Ordinal lookup tables for switches over {@link ImmersiveGuideType}.
 */
public final class ImmersiveGuideMapping {

  /**
   * Maps each guide type's ordinal to case number 1, 2 or 3; any other constant stays 0.
   */
  public static final int[] $SwitchMap$com$bytedance$i18n$business$guide$service$ImmersiveGuideType = new int[ImmersiveGuideType.values().length];
  /**
   * Second table with the same contents, filled the same way for a separate switch.
   */
  public static final int[] $SwitchMap$com$bytedance$i18n$business$guide$service$ImmersiveGuideType$;

  static {
    $SwitchMap$com$bytedance$i18n$business$guide$service$ImmersiveGuideType[ImmersiveGuideType.SWIPE_TO_PROFILE.ordinal()] = 1;
    $SwitchMap$com$bytedance$i18n$business$guide$service$ImmersiveGuideType[ImmersiveGuideType.SWIPE_UP_TO_NEXT_VIDEO.ordinal()] = 2;
    $SwitchMap$com$bytedance$i18n$business$guide$service$ImmersiveGuideType[ImmersiveGuideType.DOUBLE_TAP_TO_CLICK.ordinal()] = 3;
    // Sized from values() at class load, so reordering the enum constants needs no change here.
    $SwitchMap$com$bytedance$i18n$business$guide$service$ImmersiveGuideType$ = new int[ImmersiveGuideType.values().length];
    $SwitchMap$com$bytedance$i18n$business$guide$service$ImmersiveGuideType$[ImmersiveGuideType.SWIPE_TO_PROFILE.ordinal()] = 1;
    $SwitchMap$com$bytedance$i18n$business$guide$service$ImmersiveGuideType$[ImmersiveGuideType.SWIPE_UP_TO_NEXT_VIDEO.ordinal()] = 2;
    $SwitchMap$com$bytedance$i18n$business$guide$service$ImmersiveGuideType$[ImmersiveGuideType.DOUBLE_TAP_TO_CLICK.ordinal()] = 3;
  }
}
