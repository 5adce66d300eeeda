/*
 * Single-method interface that exposes a no-argument stop call.
 */
package com.bytedance.i18n.business.framework.init.service;

public interface ShutdownTask {

  void stop();
}
