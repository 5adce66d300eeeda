package com.ss.android.topbuzz.tools.dynamic.base.callback;

/**
 * Both callbacks pass a log tag and its message.
 */
public interface DynamicEventListener {
    void onLoaded(String tag, String message);
    void onFailed(String tag, String message);
}
