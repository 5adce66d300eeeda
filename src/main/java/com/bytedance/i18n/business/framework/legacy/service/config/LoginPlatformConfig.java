package com.bytedance.i18n.business.framework.legacy.service.config;

/** Which optional third-party login platforms are offered. */
public interface LoginPlatformConfig {
    boolean isKakaoEnabled();

    /** This build offers no Kakao login. */
    class Default implements LoginPlatformConfig {
        @Override
        public boolean isKakaoEnabled() {
            return false;
        }
    }
}
