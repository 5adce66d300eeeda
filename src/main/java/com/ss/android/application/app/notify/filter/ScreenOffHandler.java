/*
 * Consumes a delayed-show message when the screen was off or no connection is flagged, and records
 * that outcome through PushSettings.setSwitch. Other messages pass.
 */
package com.ss.android.application.app.notify.filter;

import android.content.Context;

import com.bytedance.i18n.business.framework.push.service.PushSettings;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.framework.page.ConnectionStateNotifier;

public final class ScreenOffHandler implements NotifyFilter {

    @Override
    public final boolean handle(Context context, PushMessageModel messageModel) {
        if (messageModel != null) {
            boolean wasScreenOn = messageModel.wasScreenOn;
            if (messageModel.isFromDelayShow() && (!messageModel.wasScreenOn
                    || !ConnectionStateNotifier.connected)) {
                //msg Delayed
                ServiceRegistry.getFirstOrNull(PushSettings.class).setSwitch(wasScreenOn ? -100L : -1L, false);
                return true;
            }
        }

        return false;
    }
}
