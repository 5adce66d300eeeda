package com.bytedance.i18n.business.framework.init.service;

import android.content.Context;

public interface ContextInitializer {
  /**
   * Initializes with the given context.
   *
   * @param context Context
   */
  void initialize(Context context);

  /**
   * No-op implementation for when nothing needs initializing.
   */
  public final static class Empty implements ContextInitializer {
    @Override
    public void initialize(Context context) {

    }
  }
}
