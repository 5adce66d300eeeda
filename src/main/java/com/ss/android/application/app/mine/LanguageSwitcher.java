/*
 * Switches the app's display language and rebuilds the state that depends on it. switchLocale does
 * nothing when the requested locale equals the current one, unless AppConfig.isDebugBuild is set.
 * Otherwise it stores the language in LocaleManager and notifies listeners. It then reconfigures
 * base URLs, ends the statistics session, and resets config, caches and account data tied to the
 * old locale. Outside debug builds, and unless skipRestart is set, it relaunches the launcher
 * activity. Whether the base URLs changed steers several of these steps and ends up in
 * clearOnSwitch.
 */
package com.ss.android.application.app.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.i18n.business.framework.legacy.service.network.CacheStore;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService;
import com.bytedance.i18n.business.framework.legacy.service.task.TaskProvider;
import com.bytedance.i18n.business.framework.lifecycle.AppCallback;
import com.bytedance.i18n.business.framework.push.service.GcmTokenUploader;
import com.bytedance.i18n.business.framework.push.service.PushConfigService;
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder;
import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.ArticleCache;
import com.ss.android.application.article.share.base.ShareSettings;
import com.ss.android.buzz.eventbus.LocaleChangedEvent;
import com.ss.android.buzz.selectlanguage.LanguageSelectedEvent;
import com.ss.android.framework.locale.LocaleChangeListener;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.framework.statistic.HeaderUpdateTask;
import com.ss.android.framework.statistic.StatisticRecord;
import com.ss.android.framework.statistic.StatisticSession;
import org.greenrobot.eventbus.EventBus;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.app.AppLocaleManager;
import com.ss.android.utils.app.LocaleManager;
import com.ss.android.utils.app.LocaleUtils;
import com.ss.android.utils.compat.SharedPreferencesCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class LanguageSwitcher {
    /**
     * Set at the end of each switch to the result of BaseUrls.configBaseUrls, so it is true only
     * when the last switch changed the base URLs; false before any switch.
     */
    public static boolean clearOnSwitch = false;

    public static void switchLocale(Context context, Locale locale, boolean skipRestart) {
        boolean sameLocale;
        AppController.getInstance();
        Locale currentLocale = LocaleManager.getInstance().getCurrentLocale();
        // A debug build never counts as the same locale, so selecting en_US while en_US is current
        // still runs the whole switch there.
        if (AppConfig.isDebugBuild || !locale.equals(currentLocale)) {
            sameLocale = false;
        } else {
            sameLocale = true;
        }
        if (!sameLocale) {
            LocaleManager localeManager = LocaleManager.getInstance();
            String language = LocaleUtils.toLocaleString(locale);
            SharedPreferences.Editor editor = localeManager.getPreferences(localeManager.context).edit();
            editor.putString("internal_language", language);
            // The in-memory language and the controller reset are already in place before the
            // listeners below run; the preference edit is applied just before them.
            localeManager.currentLanguage = language;
            localeManager.localeController.resetLocaleState(localeManager.currentLanguage);
            SharedPreferencesCompat.applyEdits(editor);
            AppLocaleManager appLocaleManager = AppLocaleManager.getInstance();
            // A null or empty listener list is skipped, and null entries inside it are skipped one
            // by one.
            if (appLocaleManager.localeChangeListeners != null && !appLocaleManager.localeChangeListeners.isEmpty()) {
                for (LocaleChangeListener localeListener : appLocaleManager.localeChangeListeners) {
                    if (localeListener != null) {
                        localeListener.onLocaleChanged(locale);
                    }
                }
            }
            // The result steers two branches below: when false, the ServiceHost user id is set to
            // "switch_locale"; when true, ss_app_config, CacheStore and the TaskProvider values
            // are reset.
            boolean urlChanged = BaseUrls.configBaseUrls(locale);
            ServiceRegistry.getFirstOrNull(LocaleService.class).applyLocale(context);
            Intent intent = new Intent("com.ss.android.common.app.action.exit_app");
            // Sent through LocalBroadcastManager, so only receivers registered in this process
            // with that manager get the exit_app action.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            AppLog appLog = AppLog.getInstance(context);
            // Close the running statistics session and queue it before the locale changes
            if (appLog.mSession != null) {
                StatisticRecord session = appLog.mSession;
                appLog.endSession();
                appLog.mSession = null;
                StatisticSession record = new StatisticSession();
                // The ended record becomes the startRecord of a new StatisticSession, and mSession
                // stays null after this.
                record.startRecord = session;
                appLog.enqueueEvent(record);
            }
            AppLog localeLog = AppLog.getInstance(context);
            // sLocale is assigned before HeaderUpdateTask is submitted to the network threads, so
            // the task runs with the new locale in place; pending logs are then sent
            // asynchronously.
            AppLog.sLocale = locale;
            NetworkThreads.submit(new HeaderUpdateTask(localeLog));
            AppLog.getInstance(context).sendLogAsync(true);
            if (!urlChanged) {
                ServiceRegistry.getFirstOrNull(ServiceHost.class).setUserId("switch_locale");
            }
            AppController.getInstance().clearHostLists();
            ServiceRegistry.getFirstOrNull(PushConfigService.class).handleAppLanguageChanged();
            AppController.getInstance().fetchConfig();
            SubscribeServiceHolder.INSTANCE.getAccount().setNeedRefresh(true);
            SubscribeServiceHolder.INSTANCE.getAccount().setSubscribeList(null);
            AppController.getInstance().clearArticleCache();
            // Debug builds skip buildDetailView and the ArticleCache clear, though AppController's
            // article cache is still cleared above.
            if (!AppConfig.isDebugBuild) {
                TopbuzzServiceProxy.INSTANCE.buildDetailView(context);
                ArticleCache.getInstance(context).clearArticles();
            }
            ServiceRegistry.getFirstOrNull(GcmTokenUploader.class).resetTokenSendTime();
            if (urlChanged) {
                // clear() followed by apply() removes every key in ss_app_config and writes the
                // change to disk asynchronously.
                context.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE).edit().clear().apply();
                ServiceRegistry.getFirstOrNull(CacheStore.class).clear();
                ServiceRegistry.getFirstOrNull(TaskProvider.class).getHandler().setValue((Boolean) true);
                ServiceRegistry.getFirstOrNull(TaskProvider.class).getCallback().setValue(new HashMap());
            }
            // Any exception here, including the one raised when getLaunchIntentForPackage returns
            // null for a package with no launcher activity, is only printed, and the steps after
            // the try still run.
            try {
                // Relaunch from the launcher activity, clearing the current task
                if (!skipRestart && !AppConfig.isDebugBuild) {
                    Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(AppConfig.hostSuffix);
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(launchIntentForPackage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The debug-only events are posted instead of a relaunch; LocaleChangedEvent is
            // sticky, so subscribers that register later still receive it.
            if (AppConfig.isDebugBuild) {
                EventBus.getDefault().postSticky(new LocaleChangedEvent());
                EventBus.getDefault().post(new LanguageSelectedEvent());
            }
            clearOnSwitch = urlChanged;
            ServiceRegistry.getFirstOrNull(AppCallback.class).preInit();
            // Stored share actions are replaced with an empty list after each switch.
            ShareSettings.ShareSettingsHolder.instance.saveShareActions(new ArrayList());
        }
    }
}
