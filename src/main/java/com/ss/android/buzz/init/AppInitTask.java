package com.ss.android.buzz.init;

import com.bytedance.i18n.business.framework.init.service.Lifecycle2;
import com.bytedance.i18n.business.framework.init.service.PlayerControls;
import com.bytedance.i18n.business.framework.legacy.service.imageloader.HookRegistry;
import com.bytedance.i18n.business.framework.legacy.service.init.ApplicationInitService;
import com.bytedance.i18n.business.framework.legacy.service.startup.StartupInitService;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.service.ServiceManager;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.network.HeaderProvider;
import com.ss.android.article.pagenewark.ArticleApplication;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.deviceregister.core.DeviceRegisterCore;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.ProcessInfo;
import com.ss.android.utils.app.LocaleManager;

import java.lang.ref.WeakReference;

/**
 * Startup in two steps: preInit installs hooks and AppLog callbacks, and init brings up the core
 * services.
 */
public final class AppInitTask implements Lifecycle2 {
    @Override // com.bytedance.i18n.business.framework.init.service.Lifecycle2
    public final void preInit() {
        HookRegistry.application = ArticleApplication.getInstance();
        AppLog.sUpdateCallback = new CoreServiceAdapter();
        // AppLog holds the flush listener only through this WeakReference.
        AppLog.sFlushListenerRef = new WeakReference<>(new AppLogLifecycleListener());
    }

    @Override // com.bytedance.i18n.business.framework.init.service.Lifecycle2
    public final void init() {
        BaseApplication application = ArticleApplication.getInstance();
        // Skipped when PlayerControls reports that AppController setup is deferred.
        if (!ServiceManager.getFirstOrNull(PlayerControls.class).isAppControllerInitDeferred()) {
            AppController.getInstance().init(application);
        }
        // AppLog is initialized after the optional AppController init and before the current
        // locale is copied into it.
        AppLog.initialize(application);
        AppController.getInstance();
        AppLog.sLocale = LocaleManager.getInstance().getCurrentLocale();
        ServiceManager.getFirstOrNull(ApplicationInitService.class).initService(application);
        ServiceManager.getFirstOrNull(HeaderProvider.class).initialize(application);
        try {
            // Runs only in the main process and only when device registration is enabled. Any
            // exception is swallowed so startup continues.
            if (ServiceManager.getFirstOrNull(PlayerControls.class).isDeviceRegisterEnabled() && ProcessInfo.isMainProcess) {
                com.ss.android.common.applog.AppLog.init(ArticleApplication.getInstance(), false, BaseUrls.cluster);
                com.ss.android.common.applog.AppLog log = com.ss.android.common.applog.AppLog.getInstance(ArticleApplication.getInstance());
                try {
                    // The AppLog instance goes to DeviceRegisterCore and lazy init is switched off
                    // before DeviceRegisterManager.init runs.
                    DeviceRegisterCore.setAppLog(log);
                    DeviceRegisterManager.sLazyInit = false;
                    DeviceRegisterManager.init(ArticleApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }
        // onAppStart runs on a network thread, so it may finish after init has returned.
        NetworkThreads.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ServiceManager.getFirstOrNull(StartupInitService.class).onAppStart(ArticleApplication.getInstance());
            }
        });
    }
}
