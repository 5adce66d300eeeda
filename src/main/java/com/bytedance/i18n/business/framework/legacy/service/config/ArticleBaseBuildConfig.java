package com.bytedance.i18n.business.framework.legacy.service.config;

/** Build name of the article module. */
public final class ArticleBaseBuildConfig {
    public static final String APP_NAME = "BuzzLite";
    /** The app's package, whose layouts a notification's RemoteViews inflate. */
    public static final String PKG_NAME = "app.buzz.share.lite";
    /** The app id that share links carry. */
    public static final String PLATFORM_NAME = APP_NAME;
    // The app id the short link service is asked with: the platform id of AppConfig.
    public static final String APP_ID = String.valueOf(com.bytedance.i18n.business.framework.legacy.service.url.AppConfig.platformId);

    private ArticleBaseBuildConfig() {
    }
}
