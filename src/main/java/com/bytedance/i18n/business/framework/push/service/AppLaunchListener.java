package com.bytedance.i18n.business.framework.push.service;

/** Told when the app is launched (see AppLaunchTracker2.registerListener). */
public interface AppLaunchListener {
    void onLaunch();
}
