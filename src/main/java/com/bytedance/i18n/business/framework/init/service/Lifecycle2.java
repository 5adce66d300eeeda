package com.bytedance.i18n.business.framework.init.service;

/**
 * Start and stop callbacks with no arguments.
 */
public interface Lifecycle2 {

  void onStart();

  void onStop();
}
