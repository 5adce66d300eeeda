package com.ss.android.application.app.core;

import com.google.gson.a.c;

/**
 * Both links are read by JSON key and stay null if absent.
 */
public final class TwitterLinks {
    @c(a = "twitter_native_app_link")
    public String nativeLink;

    @c(a = "twitter_browser_link")
    public String browserLink;
}
