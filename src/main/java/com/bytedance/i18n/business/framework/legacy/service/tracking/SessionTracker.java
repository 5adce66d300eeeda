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

    JSONObject getExtraInfo();

    JSONObject getSessionInfo();

    boolean isPaused();

    boolean isSessionActive();

    boolean isTracking();

    void startSession();

    void endSession();

    void setEnabled(boolean enabled);
}
