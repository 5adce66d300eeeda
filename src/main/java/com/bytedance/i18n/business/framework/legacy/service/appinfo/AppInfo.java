package com.bytedance.i18n.business.framework.legacy.service.appinfo;

import com.ss.android.application.app.core.UserSessionManager;

/** Current user and network switches of the app. */
public interface AppInfo {
    /** Id of the logged-in user, 0 when logged out. */
    long getUserId();

    boolean isHttp2Disabled();

    /** Whether this build turns on the video data loader for test runs. */
    boolean isDataLoaderEnabled();

    class Default implements AppInfo {
        @Override
        public long getUserId() {
            return UserSessionManager.getInstance().userId;
        }

        @Override
        public boolean isHttp2Disabled() {
            return false;
        }

        @Override
        public boolean isDataLoaderEnabled() {
            return false;
        }
    }
}
