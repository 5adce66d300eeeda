package com.bytedance.i18n.business.framework.legacy.service.config;

/** Build name of the article module. */
public final class ArticleBaseBuildConfig {
    public static final String APP_NAME = "BuzzLite";
    /** The app id that share links carry. */
    public static final String PLATFORM_NAME = APP_NAME;

    private ArticleBaseBuildConfig() {
    }
}
