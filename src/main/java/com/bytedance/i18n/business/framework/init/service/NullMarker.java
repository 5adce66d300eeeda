/*
 * Empty interface with an empty nested Default implementation.
 */
package com.bytedance.i18n.business.framework.init.service;

public interface NullMarker {
  public final static class Default implements NullMarker {
  }
}
