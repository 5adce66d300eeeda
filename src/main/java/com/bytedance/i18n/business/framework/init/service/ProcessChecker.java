package com.bytedance.i18n.business.framework.init.service;

import android.content.Context;

/**
 * Process identity checks; only init and isProcessOf take a Context, so the other two checks take
 * no arguments.
 */
public interface ProcessChecker {

  /**
   * Init.
   *
   * @param context Context
   */
  void init(Context context);

  /**
   * Check if current process is main process.
   */
  boolean isMainProcess();

  /**
   * Check if current process refers to a remote one.
   */
  boolean isRemoteProcess();

  /**
   * Check if input context represents current process.
   *
   * @param context Context
   */
  boolean isProcessOf(Context context);
}
