/*
 * Gson-mapped font settings; absent keys keep the defaults, medium style and size 16.
 */
package com.bytedance.i18n.business.framework.init.service;

public final class FontConfig {

  @com.google.gson.annotations.SerializedName("font_style")
  public String fontStyle = "medium";

  @com.google.gson.annotations.SerializedName("font_size")
  public int fontSize = 16;
}
