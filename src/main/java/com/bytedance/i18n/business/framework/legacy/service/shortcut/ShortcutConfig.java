/*
 * Gson model of a shortcut config: an enable flag and a list of shortcuts. Each field is mapped
 * from a JSON key by @SerializedName.
 */
package com.bytedance.i18n.business.framework.legacy.service.shortcut;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ShortcutConfig {

  public static final class Shortcut {

    /**
     * The JSON key contains a hyphen, which a Java field name cannot, so the annotation maps it.
     */
    @SerializedName("shortcut-id")
    public String shortcutId;

    @SerializedName("text")
    public String text;

    @SerializedName("deeplink")
    public String deeplink;

    @SerializedName("img_url")
    public String imgUrl;
  }

  /**
   * Boxed, so it is null when the key is absent from the JSON.
   */
  @SerializedName("enable")
  public Boolean enable;

  @SerializedName("shortcuts")
  public List<Shortcut> shortcuts;
}
