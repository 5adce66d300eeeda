/*
 * Implements PushSdkService: connects the push SDK to app logging, applies push settings, performs
 * a one-time SDK start and recognizes the SDK's own request urls. initPushSdk is synchronized and
 * guarded by sInited. It sets up the notification channel, registers MessageDepend and
 * BuzzExtraMessageDepend in PushManagerConfig, lets the config service set up channels, then
 * starts MessageAppManager with a context provider backed by AppConfig fields. isPushSdkUrl
 * matches a url by host and path against the register, update-token and update-sender urls.
 */
package com.jalnelin.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.push.service.AppLogConfigService;
import com.bytedance.i18n.business.framework.push.service.PushConfigService;
import com.bytedance.i18n.business.framework.push.service.PushSdkService;
import com.bytedance.i18n.business.framework.push.service.PushStatusManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.message.MessageConfigHelper;
import com.ss.android.pushmanager.AppContextProvider;
import com.ss.android.pushmanager.PushManagerConfig;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.utils.ProcessInfo;

public class PushSdkHelper implements PushSdkService {
    /**
     * Set to true after the first initPushSdk run even if that run threw, so a failed start is not
     * retried in this process.
     */
    public static volatile boolean sInited = false;

    private void deleteDefaultFalseChannel() {
        // The default channel is named "Push" first; then, on Android O and above, the channel
        // with id "push" is deleted, with any failure ignored.
        MessageAppManager.inst().setDefaultChannelName(false, "Push");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                android.app.NotificationManager notificationManager
                        = (android.app.NotificationManager) BaseApplication.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.deleteNotificationChannel("push");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void initPushSdkIntoAppLog(Context context) {
        try {
            // Set before the listener lookup, so it stays true even if the lookup below throws and
            // is ignored.
            AppLog.pushSdkEnabled = true;
            if (ProcessInfo.isMainProcess) {
                // Only in the main process is the push config service added as a listener for app
                // log config updates.
                ServiceRegistry.getFirstOrNull(AppLogConfigService.class).addAppLogConfigUpdateListener(ServiceRegistry.getFirstOrNull(PushConfigService.class));
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void initPushSdkSettings(Context context) {
        try {
            // Run in this order: config setting, applying settings, notify status check; the first
            // failure skips the rest and is reported.
            ServiceRegistry.getFirstOrNull(PushConfigService.class).configSetting();
            MessageConfigHelper.applySettings(context);
            ServiceRegistry.getFirstOrNull(PushStatusManager.class).checkNotifyStatusState(context);
        } catch (Throwable e) {
            ExceptionReporter.reportException(e);
        }
    }

    @Override
    public synchronized void initPushSdk(final Context context) {
        // The method is synchronized, so two concurrent callers cannot both pass this check and
        // start the SDK twice.
        if (sInited) {
            return;
        }
        try {
            deleteDefaultFalseChannel();
            PushManagerConfig.messageDepend = MessageDepend.inst();
            PushManagerConfig.extraMessageDepend = BuzzExtraMessageDepend.INSTANCE;
            PushConfigService pushConfigService = ServiceRegistry.getFirstOrNull(PushConfigService.class);
            pushConfigService.configChannels();
            // Each getter reads its AppConfig field when called, so the provider sees the current
            // values rather than copies taken here.
            MessageAppManager.inst().initOnApplication(context, new AppContextProvider() {
                @Override
                public Context getContext() {
                    return context;
                }

                @Override
                public String getVersion() {
                    return AppConfig.appKey;
                }

                @Override
                public int getVersionCode() {
                    return AppConfig.retryLimit;
                }

                @Override
                public String getAppName() {
                    return AppConfig.apiToken;
                }

                @Override
                public int getAid() {
                    return AppConfig.platformId;
                }

                @Override
                public String getTweakedChannel() {
                    return AppConfig.regionCode;
                }
            }, ProcessInfo.processName.get());
        } catch (Throwable e) {
            ExceptionReporter.reportException(e);
        }
        // Outside the try, so it is set both after success and after a reported failure.
        sInited = true;
    }

    @Override
    public boolean isPushSdkUrl(final String url) {
        boolean isPushSdkUrl = false;
        // Any exception while parsing or comparing, such as a url with no host, leaves the answer
        // false.
        try {
            Uri parse = Uri.parse(url);
            if (sameHostAndPath(parse, PushManagerConfig.getRegisterUrl())
                    || sameHostAndPath(parse, PushManagerConfig.getUpdateTokenUrl())
                    || sameHostAndPath(parse, PushManagerConfig.getUpdateSenderUrl())) {
                isPushSdkUrl = true;
            }
        } catch (Exception ignored) {
        }

        return isPushSdkUrl;
    }

    public static boolean sameHostAndPath(Uri self, String other) {
        if (self != null && !TextUtils.isEmpty(other)) {
            Uri otherUri = Uri.parse(other);
            return self.getHost().equals(otherUri.getHost()) && self.getPath().equals(otherUri.getPath());
        } else {
            return false;
        }
    }

    /**
     * Same host and path comparison for an already parsed other, with false when either side is
     * null.
     */
    public static boolean sameHostAndPath(Uri pushSdkUri, Uri other) {
        return pushSdkUri != null && other != null && pushSdkUri.getHost().equals(other.getHost()) && pushSdkUri.getPath().equals(other.getPath());
    }

}
