package com.bytedance.i18n.business.framework.init.service;

import android.content.Context;

public interface FrameworkHooks {
  /**
   * Has no members; DEFAULTS exposes its single shared instance.
   */
  final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
  }

  public static final Defaults DEFAULTS = Defaults.INSTANCE;

  /** Invoked on init. */
  void onInit();

  /**
   * Invoked when an event is reported.
   *
   * @param eventName Event name
   * @param context Context
   * @param logPb Log pb
   */
  void onEvent(String eventName, Context context, String logPb);
}
