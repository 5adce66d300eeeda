/*
 * Declares a launch tracker that records the launch time or the launched state and registers
 * launch listeners. It also sends app-active events for a Context and source, optionally with a
 * type, and a launch tech event. DEFAULTS holds the single instance of the nested Defaults class.
 */
package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;

public interface AppLaunchTracker2 {
    Defaults DEFAULTS = Defaults.defaults;

    final class Defaults {
        public static final Defaults defaults = new Defaults();
    }

    void markAppLaunchTime(long time);

    void markAppLaunched();

    void registerListener(AppLaunchListener appLaunchListener);

    void sendAppActiveEvent(Context context, String source);

    void sendAppActiveEvent(Context context, String source, int type);

    void sendLaunchTechEvent(Context context);
}
