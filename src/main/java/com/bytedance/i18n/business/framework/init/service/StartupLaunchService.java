package com.bytedance.i18n.business.framework.init.service;

/** Work launched once the router has started. */
public interface StartupLaunchService {
  void launch();
}
