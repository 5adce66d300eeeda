package com.bytedance.i18n.business.framework.init.service;

/**
 * App start in two steps with no arguments: preInit (hooks and callbacks, before the parallel
 * startup tasks) and init (the core services, from the startup task).
 */
public interface Lifecycle2 {

  void preInit();

  void init();
}
