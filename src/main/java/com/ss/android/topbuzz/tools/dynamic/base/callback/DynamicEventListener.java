package com.ss.android.topbuzz.tools.dynamic.base.callback;

/**
 * Both callbacks pass the string s and a state string.
 */
public interface DynamicEventListener {
    void onLoaded(String s, String state);
    void onFailed(String s, String state);
}
