package com.ss.android.article.ugc.depend;

import android.content.Context;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.article.ugc.upload.service.UploadService;

/**
 * The app's UgcDependencies. The context is the application; the user info store and the upload
 * service are looked up in ServiceRegistry at call time, like InitServiceProvider does. Logging
 * goes nowhere (EmptyLogger) and the config is the fallback one.
 */
public final class DefaultUgcDependencies implements UgcDependencies {
    /** A local post is still an upload task: deleting it cancels that upload. */
    private final UgcNavigator navigator = (context, itemId, delete) -> {
        if (delete) {
            getUploadService().cancel(context, String.valueOf(itemId));
        }
    };
    private final UgcAnalytics analytics = new UgcAnalytics() {};
    private final UgcLogger logger = new EmptyLogger();
    private final UgcConfig config = new FallbackUgcConfig();

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }

    @Override
    public UgcNavigator getNavigator() {
        return navigator;
    }

    @Override
    public UgcAnalytics getAnalytics() {
        return analytics;
    }

    @Override
    public UgcLogger getLogger() {
        return logger;
    }

    @Override
    public UserInfoProvider getStore() {
        return ServiceRegistry.getFirst(UserInfoProvider.class);
    }

    @Override
    public UgcConfig getConfig() {
        return config;
    }

    @Override
    public UploadService getUploadService() {
        return ServiceRegistry.getFirst(UploadService.class);
    }
}
