package com.bytedance.i18n.business.framework.init.service;

public interface TextProvider {

  /**
   * Gets text.
   *
   * @return An instance of String or null
   */
  String getText();

  /**
   * Returns "" rather than null, so callers always get a non-null text.
   */
  public final static class Empty implements TextProvider {
    @Override
    public String getText() {
      return "";
    }
  }
}
