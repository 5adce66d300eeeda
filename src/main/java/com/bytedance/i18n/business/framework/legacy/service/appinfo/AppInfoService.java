package com.bytedance.i18n.business.framework.legacy.service.appinfo;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;

/** Build/test facts about the running app. */
public interface AppInfoService {
    /** Load time (ms) under which original images are preloaded; 0 or less leaves it to settings. */
    default int preloadOriginalImageThreshold() {
        return 0;
    }

    /** An internal test build. */
    boolean isInternalTest();

    /** Test switch that makes the system DNS lookup fail (to exercise the backup DNS). */
    boolean isDnsFailureForced();

    /** Test switch that preloads videos on every network, whatever the cache switches say. */
    boolean isPreloadEnabled();

    /** A debug build: extra diagnostics such as toasts on failures. */
    boolean isDebugMode();

    /** Whether requests may be sent over plain http instead of https (debug and test builds only). */
    boolean isHttpDowngradeAllowed();

    class Default implements AppInfoService {
        @Override
        public boolean isInternalTest() {
            return AppConfig.isTestMode;
        }

        @Override
        public boolean isDnsFailureForced() {
            return false;
        }

        @Override
        public boolean isPreloadEnabled() {
            return false;
        }

        @Override
        public boolean isDebugMode() {
            return AppConfig.isDebugBuild;
        }

        @Override
        public boolean isHttpDowngradeAllowed() {
            return AppConfig.isDebugBuild || AppConfig.isTestMode;
        }
    }
}
