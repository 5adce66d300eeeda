/*
 * Gson-mapped tab settings: an enable flag, icon, url, name, style and position. Absent keys leave
 * false, null or 0.
 */
package com.bytedance.i18n.business.framework.init.service;

import com.google.gson.annotations.SerializedName;

public final class TabConfig {

  @SerializedName("enable")
  public boolean enable;

  @SerializedName("tab_icon")
  public String tabIcon;

  @SerializedName("tab_url")
  public String tabUrl;

  @SerializedName("tab_name")
  public String tabName;

  @SerializedName("style")
  public int style;

  @SerializedName("position")
  public int position;
}
