/*
 * Supplies a PositionHolder through a single getter.
 */
package com.bytedance.i18n.business.framework.init.service;

public interface PositionProvider {
  /**
   * Gets position.
   */
  PositionHolder getPosition();
}
