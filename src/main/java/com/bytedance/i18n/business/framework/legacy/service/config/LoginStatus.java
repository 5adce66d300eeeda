package com.bytedance.i18n.business.framework.legacy.service.config;

import com.ss.android.application.app.core.UserSessionManager;

/** Whether a user is logged in. */
public interface LoginStatus {
    boolean isLoggedIn();

    /** Reads the login session. */
    class Default implements LoginStatus {
        @Override
        public boolean isLoggedIn() {
            return UserSessionManager.getInstance().isLoggedIn();
        }
    }
}
