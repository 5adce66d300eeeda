/*
 * Supplies CommonConfig values from static AppConfig and ApiEndpoints fields and the
 * BaseApplication context. The market is fixed, and the channel is read from AppLog.sAppChannel on
 * first use and cached in this instance.
 */
package com.ss.android.framework.applog;

import android.content.Context;

import com.bytedance.i18n.business.framework.legacy.service.url.ApiEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.common.CommonConfig;
import com.ss.android.framework.statistic.AppLog;

public final class ChannelConfig implements CommonConfig {
    /**
     * Null until getChannel first runs; afterwards it holds the resolved channel, possibly "".
     */
    public String channel;

    @Override // com.ss.android.common.CommonConfig
    public final String getAppKey() {
        // Returns the same ApiEndpoints field as AppCommonConfig.getHostUrl.
        return ApiEndpoints.logSettingsHostUrl;
    }

    @Override // com.ss.android.common.CommonConfig
    public final String getAppName() {
        return AppConfig.hostPrefix;
    }

    @Override // com.ss.android.common.CommonConfig
    public final int getAppVersionCode() {
        // Several getters reuse AppConfig fields under different names: timeoutSeconds, retryLimit
        // and platformId also back AppCommonConfig.getAppId, getUpdateVersion and getLanguageId.
        return AppConfig.timeoutSeconds;
    }

    @Override // com.ss.android.common.CommonConfig
    public final int getUpdateChannel() {
        return AppConfig.appChannelId;
    }

    @Override // com.ss.android.common.CommonConfig
    public final int getAppType() {
        return AppConfig.retryLimit;
    }

    @Override // com.ss.android.common.CommonConfig
    public final int getAppFlavor() {
        return AppConfig.platformId;
    }

    @Override // com.ss.android.common.CommonConfig
    public final Context getContext() {
        return BaseApplication.getInstance();
    }

    @Override // com.ss.android.common.CommonConfig
    public final String getMarket() {
        // Fixed to "gp", the same value initService stores in RegisterConfig.channel.
        return "gp";
    }

    @Override // com.ss.android.common.CommonConfig
    public final String getChannel() {
        // Resolved once. A null AppLog.sAppChannel is stored as "", which stops later lookups, so a
        // later change to AppLog.sAppChannel is not picked up.
        if (this.channel == null) {
            this.channel = AppLog.sAppChannel;
            String channel = this.channel;
            if (channel == null) {
                channel = "";
            }
            this.channel = channel;
        }
        return this.channel;
    }
}
