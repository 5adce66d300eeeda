/*
 * IdProvider whose getId returns the same fixed literal on every call, never null.
 */
package com.bytedance.i18n.business.framework.init.service;

public final class VersionSource implements IdProvider {
  @Override
  public String getId() {
    return "111";
  }
}
