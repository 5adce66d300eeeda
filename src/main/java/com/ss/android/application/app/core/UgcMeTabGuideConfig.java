package com.ss.android.application.app.core;

import com.google.gson.a.c;

/**
 * times defaults to 3 when absent; image_url then stays null.
 */
public final class UgcMeTabGuideConfig {
    //开关，true开
    @c(a = "enable")
    public boolean mUgcMeTabGuideEnable;

    //多少次生效
    @c(a = "times")
    public int mShowUgcTipTimesTrigger = 3;

    @c(a = "image_url")
    public String mUrl;


    @Override
    public String toString() {
        return "mShowUgcTipTimesTrigger = " + mShowUgcTipTimesTrigger + "\n" +
                "mUgcMeTabGuideEnable = " + mUgcMeTabGuideEnable + "\n" +
                "mUrl = " + mUrl;
    }
}
