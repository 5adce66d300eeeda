package com.bytedance.i18n.business.framework.legacy.service.config;

/** Build name of the article module. */
public final class ArticleBaseBuildConfig {
    public static final String APP_NAME = "BuzzLite";

    private ArticleBaseBuildConfig() {
    }
}
