/*
 * Contract for what the posting module takes from its host: context, navigation, analytics,
 * logging, user info, config and upload service.
 */
package com.ss.android.article.ugc.depend;

import android.content.Context;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.article.ugc.upload.service.UploadService;

/**
 * 投稿外部依赖服务定义
 */
public interface UgcDependencies {

    Context getContext();

    UgcNavigator getNavigator();

    UgcAnalytics getAnalytics();

    UgcLogger getLogger();

    UserInfoProvider getStore();

    UgcConfig getConfig();

    UploadService getUploadService();

    Locator locator = Locator.INSTANCE;

    final class Locator {

        public static final Locator INSTANCE = new Locator();

        public final UgcDependencies get() {
            // Looks the implementation up through ServiceRegistry.getFirst; this method keeps no
            // copy, so every call repeats the lookup.
            return ServiceRegistry.getFirst(UgcDependencies.class);
        }
    }
}
