package com.bytedance.i18n.business.framework.legacy.service.tracking;

import org.json.JSONObject;

public interface SessionTracker {
    /**
     * DEFAULTS is the one shared Defaults instance, and Defaults declares no members.
     */
    Defaults DEFAULTS = Defaults.defaults;

    final class Defaults {
        public static final Defaults defaults = new Defaults();
    }

    void init();

    boolean isSessionActive();

    void setEnabled(boolean enabled);

    /** Whether the app install info is sent with the config request. */
    boolean isInstallInfoEnabled();

    boolean isInstallInfoReady();

    void prepareInstallInfo();

    JSONObject getInstallInfo();

    /** Install info used while no session is active. */
    JSONObject getDefaultInstallInfo();
}
