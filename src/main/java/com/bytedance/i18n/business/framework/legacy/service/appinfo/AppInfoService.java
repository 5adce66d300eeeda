package com.bytedance.i18n.business.framework.legacy.service.appinfo;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;

/** Build/test facts about the running app. */
public interface AppInfoService {
    /** An internal test build. */
    boolean isInternalTest();

    /** Test switch that makes the system DNS lookup fail (to exercise the backup DNS). */
    boolean isDnsFailureForced();

    class Default implements AppInfoService {
        @Override
        public boolean isInternalTest() {
            return AppConfig.isTestMode;
        }

        @Override
        public boolean isDnsFailureForced() {
            return false;
        }
    }
}
