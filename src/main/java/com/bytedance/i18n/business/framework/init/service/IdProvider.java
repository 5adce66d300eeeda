package com.bytedance.i18n.business.framework.init.service;

/**
 * Supplies a String id, which may be null.
 */
public interface IdProvider {

  /**
   * Gets id.
   *
   * @return An instance of String or null
   */
  String getId();
}
