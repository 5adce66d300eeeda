/*
 * Declares three push SDK setup steps, each given a Context, and a boolean check of a URL.
 */
package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;

/** Sets up the push SDK. */
public interface PushSdkService {
    void initPushSdkSettings(Context context);

    void initPushSdkIntoAppLog(Context context);

    void initPushSdk(Context context);

    boolean isPushSdkUrl(String url);
}
