package com.bytedance.i18n.business.framework.legacy.service.debug;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;

/** Debug-mode switch. */
public interface DebugService {
    boolean isDebugModeEnabled();

    /** The debug switch that sends api requests over http instead of https. */
    boolean isHttpDowngradeEnabled();

    /** Debug mode follows the debug build flag. */
    class Default implements DebugService {
        @Override
        public boolean isDebugModeEnabled() {
            return AppConfig.isDebugBuild;
        }

        /** Off: this build has no debug panel to turn it on. */
        @Override
        public boolean isHttpDowngradeEnabled() {
            return false;
        }
    }
}
