/*
 * Gson-mapped holder for two link strings, read from the twitter_native_app_link and
 * twitter_browser_link keys.
 */
package com.ss.android.application.app.core;

import com.google.gson.annotations.SerializedName;

public final class TwitterLinks {
    @SerializedName("twitter_native_app_link")
    public String nativeLink;

    @SerializedName("twitter_browser_link")
    public String browserLink;
}
