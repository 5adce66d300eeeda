/*
 * Performs app startup in two steps. preInit installs static hooks: the application as
 * image-loader listener, an AppLog update callback and a flush listener. init sets up
 * AppController and AppLog, copies the current locale and starts several registry services and the
 * request headers. It then sets the network client's agent string, registers the device when
 * enabled, and last queues AppInitializer preparation on a network thread.
 */
package com.ss.android.buzz.init;

import com.bytedance.i18n.business.framework.init.service.AppInitializer;
import com.bytedance.i18n.business.framework.init.service.Lifecycle2;
import com.bytedance.i18n.business.framework.init.service.PlayerControls;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.imageloader.HookRegistry;
import com.bytedance.i18n.business.framework.legacy.service.config.AppLogConfig;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.core.UserAgentProvider;
import com.ss.android.application.app.network.HeaderProvider;
import com.ss.android.article.pagenewark.ArticleApplication;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.ProcessInfo;
import com.ss.android.utils.app.LocaleManager;

import java.lang.ref.WeakReference;

public final class AppInitTask implements Lifecycle2 {
    /**
     * Strong reference that keeps the flush listener alive. AppLog holds it only through a
     * WeakReference, so without this static field it could be garbage collected and flush
     * callbacks would stop.
     */
    private static AppLogLifecycleListener sFlushListener;

    @Override // com.bytedance.i18n.business.framework.init.service.Lifecycle2
    public final void preInit() {
        HookRegistry.listener = ArticleApplication.getInstance();
        AppLog.sUpdateCallback = new CoreServiceAdapter();
        sFlushListener = new AppLogLifecycleListener();
        AppLog.sFlushListenerRef = new WeakReference<>(sFlushListener);
    }

    @Override // com.bytedance.i18n.business.framework.init.service.Lifecycle2
    public final void init() {
        BaseApplication application = ArticleApplication.getInstance();
        // Skipped when the cold-start config is cached: AppController setup is deferred then.
        if (!ServiceRegistry.getFirstOrNull(PlayerControls.class).hasCachedConfig()) {
            AppController.getInstance().init(application);
        }
        AppLog.initialize(application);
        AppController.getInstance();
        // Locale is immutable, so AppLog.sLocale keeps this value until something assigns the
        // field again.
        AppLog.sLocale = LocaleManager.getInstance().getCurrentLocale();
        // If getFirstOrNull yields null here or in the lookups below, the call throws
        // NullPointerException and the remaining init steps do not run.
        ServiceRegistry.getFirstOrNull(ServiceHost.class).initService(application);
        ServiceRegistry.getFirstOrNull(HeaderProvider.class).initialize(application);
        // The API client's User-Agent (CommonInterceptor sends it once set): the device's web agent,
        // the one the app's other clients send.
        ServiceRegistry.getFirstOrNull(NetClientHelper.class)
                .setCookie(UserAgentProvider.INSTANCE.getUserAgent(application, null, true));
        // This catch swallows any exception from the device-service check and the AppLog setup, so
        // the network-thread step below is still queued.
        try {
            // Both conditions must hold: other processes, and runs where PlayerControls reports
            // the device service off, skip AppLog setup and device registration entirely.
            if (ServiceRegistry.getFirstOrNull(PlayerControls.class).isOpenDeviceService() && ProcessInfo.isMainProcess) {
                com.ss.android.common.applog.AppLog.init(ArticleApplication.getInstance(), false, AppLogConfig.initParam);
                com.ss.android.common.applog.AppLog log = com.ss.android.common.applog.AppLog.getInstance(ArticleApplication.getInstance());
                try {
                    // The AppLog instance follows the device registration, which then runs at
                    // once rather than lazily.
                    DeviceRegisterManager.addCallback(com.ss.android.common.applog.AppLog.DEVICE_ID_LISTENER);
                    DeviceRegisterManager.register(ArticleApplication.getInstance());
                } catch (Exception e) {
                    // A registration failure is printed and ignored; the AppLog setup just before
                    // it stays in effect.
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }
        // onPrepare runs on a network thread, so it may finish after init has returned.
        NetworkThreads.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // A failure here surfaces on the network thread, so init's caller never sees it.
                ServiceRegistry.getFirstOrNull(AppInitializer.class).onPrepare();
            }
        });
    }
}
