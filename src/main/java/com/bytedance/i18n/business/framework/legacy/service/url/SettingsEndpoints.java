package com.bytedance.i18n.business.framework.legacy.service.url;

/** Urls of the user settings service. */
public final class SettingsEndpoints {
    /** The user's settings ({"user": {...}}) are posted here. */
    public static final String settingsUrl = BaseUrls.subUrl("/api/" + BaseUrls.API_VERSION + "/user/settings");

    /** The app settings (AppSettings) are read here. The code names no path: a guess. */
    public static final String appSettingsUrl = BaseUrls.subUrl("/api/" + BaseUrls.API_VERSION + "/app_settings");

    private SettingsEndpoints() {
    }
}
