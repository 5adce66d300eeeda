package com.bytedance.i18n.business.framework.legacy.service.debug;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;

/** Debug-mode switch. */
public interface DebugService {
    boolean isDebugModeEnabled();

    /** Debug mode follows the debug build flag. */
    class Default implements DebugService {
        @Override
        public boolean isDebugModeEnabled() {
            return AppConfig.isDebugBuild;
        }
    }
}
