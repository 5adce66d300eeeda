/*
 * Single-method callback that receives one boolean result.
 */
package com.bytedance.i18n.business.framework.init.service;

public interface BooleanListener {
  void onResult(boolean result);
}
