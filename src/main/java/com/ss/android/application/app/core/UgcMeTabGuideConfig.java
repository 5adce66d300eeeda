/*
 * Gson-mapped settings for a Me-tab tip: an enable flag, a trigger count that defaults to 3, and
 * an image URL.
 */
package com.ss.android.application.app.core;

import com.google.gson.annotations.SerializedName;

public final class UgcMeTabGuideConfig {
    //开关，true开
    @SerializedName("enable")
    public boolean mUgcMeTabGuideEnable;

    //多少次生效
    @SerializedName("times")
    public int mShowUgcTipTimesTrigger = 3;

    @SerializedName("image_url")
    public String mUrl;


    @Override
    public String toString() {
        // Lists each field as "name = value", one per line.
        return "mShowUgcTipTimesTrigger = " + mShowUgcTipTimesTrigger + "\n" +
                "mUgcMeTabGuideEnable = " + mUgcMeTabGuideEnable + "\n" +
                "mUrl = " + mUrl;
    }
}
