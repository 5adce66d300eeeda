/*
 * Marks a push as frequent when it arrives soon after the last shown push, if that check is
 * enabled in PushSettingModel. It never consumes a message: it returns false and only calls
 * PushLimiter.onFrequentReach.
 */
package com.ss.android.application.app.notify.filter;

import android.content.Context;

import com.bytedance.i18n.business.framework.legacy.service.config.FlavorChecker;
import com.bytedance.i18n.business.framework.push.service.PushDataProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.sdk.setting.PushSettingModel;
import com.ss.android.application.app.notify.limit.PushLimiter;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.d.AppSupport;

import java.util.concurrent.TimeUnit;

public class MultiPushFilter implements NotifyFilter {

    public static final String TAG = "i";

    @Override
    public final boolean handle(Context context, PushMessageModel messageModel) {
        if (PushSettingModel.getInstance().mEnableFilterMutiPushReach.getTypedValue()) {
            if (ServiceRegistry.getFirstOrNull(FlavorChecker.class).isSpecialFlavor()) {
                AppSupport appSupport = ServiceRegistry.getFirstOrNull(AppSupport.class);
            }
            // Delayed-show messages are exempt, and a null model is treated like a fresh one and
            // handed to PushLimiter as null.
            if (messageModel == null || !messageModel.isFromDelayShow()) {
                long pushTime = ServiceRegistry.getFirstOrNull(PushDataProvider.class).getLastPushShowTime()
                        .getTypedValue();
                long currentTime = System.currentTimeMillis();
                long interval = currentTime - pushTime;
                long reachTimeInterval = TimeUnit.SECONDS.toMillis(PushSettingModel.getInstance()
                        .mMutiPushReachFilterInterval.getTypedValue());
                // The setting is in seconds, so 300 becomes 300,000 ms. A push 120,000 ms after
                // the last shown one is flagged, and so is one exactly 300,000 ms after.
                if (interval <= reachTimeInterval) {
                    PushLimiter.onFrequentReach(messageModel);
                }
            }
        }
        return false;
    }
}
