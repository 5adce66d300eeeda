/*
 * Gson-mapped settings for a feed tip bubble: an enable flag, a trigger count that defaults to 3,
 * an auto-dismiss time in seconds that defaults to 8, and the tip text.
 */
package com.ss.android.application.app.core;

import com.google.gson.annotations.SerializedName;

public final class UgcFeedGuideConfig {
    //开关，true开
    @SerializedName("enable")
    public boolean mUgcFeedGuideEnable;

    //多少次生效
    @SerializedName("times")
    public int mShowUgcTipTimesTrigger = 3;

    //气泡多久自动消失，单位秒
    @SerializedName("duration")
    public long mAutoDismissSeconds = 8;

    //气泡文案
    @SerializedName("tips")
    public String mTips;


    @Override
    public String toString() {
        // Lists each field as "name = value", one per line.
        return "mUgcFeedGuideEnable = " + mUgcFeedGuideEnable + "\n" +
                "mAutoDismissSeconds = " + mAutoDismissSeconds + "\n" +
                "mShowUgcTipTimesTrigger = " + mShowUgcTipTimesTrigger + "\n" +
                "mTips = " + mTips;
    }
}
