/*
 * Gson-mapped ad button style. It holds text, background and border colors as strings, each in a
 * before and an after variant, plus a delay in seconds.
 */
package com.ss.android.application.article.buzzad.model;

import com.google.gson.annotations.SerializedName;

/** For settings around the visual style of the ad button which shows up. */
public final class AdButtonStyle {
  @SerializedName("text_color_before")
  public String mButtonTextColorBefore;
  @SerializedName("text_color_after")
  public String mButtonTextColorAfter;
  @SerializedName("color_before")
  public String mButtonBgColorBefore;
  @SerializedName("color_after")
  public String mButtonBgColorAfter;
  @SerializedName("border_color_before")
  public String mButtonBorderColorBefore;
  @SerializedName("border_color_after")
  public String mButtonBorderColorAfter;
  /**
   * Read from color_show_seconds, and left at 0 when the JSON omits that key.
   */
  @SerializedName("color_show_seconds")
  public int mButtonColorDelay;
}
