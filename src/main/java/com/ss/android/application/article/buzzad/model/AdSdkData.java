/*
 * Gson wrapper that holds only the button style read from button_style.
 */
package com.ss.android.application.article.buzzad.model;

import com.google.gson.annotations.SerializedName;

/**
 * Ad data for SDK.
 */
public final class AdSdkData {
  @SerializedName("button_style")
  public AdButtonStyle buttonStyle;
}
