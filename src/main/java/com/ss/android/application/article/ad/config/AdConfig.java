/*
 * Gson-mapped ad settings under the SerializedName keys; fbAdEnableIntensiveStyle is a boxed
 * Integer, so it stays null when its key is absent.
 */
package com.ss.android.application.article.ad.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AdConfig {
    @SerializedName("ad_api_config")
    public List<Object> mAdApiConfigs;
    @SerializedName("interstitial_ad_config")
    public List<Object> mInterstitialAdConfigs;
    @SerializedName("fb_ad_enable_intensive_style")
    public Integer fbAdEnableIntensiveStyle;
}
