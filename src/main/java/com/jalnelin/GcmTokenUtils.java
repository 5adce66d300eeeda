/*
 * Implements TokenSender over the send-token flag held by PushDataProvider. Switching the flag
 * from off to on also resets the token send time and reloads the feed; every other call only
 * stores the new value.
 */
package com.jalnelin;

import com.bytedance.i18n.business.framework.push.service.GcmTokenUploader;
import com.bytedance.i18n.business.framework.push.service.PushDataProvider;
import com.bytedance.i18n.business.framework.push.service.TokenSender;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.BaseApplication;

public class GcmTokenUtils implements TokenSender {
    /**
     * Reads the same send-token flag that enableSendToken writes.
     */
    public boolean isEnableSendToken() {
        return ServiceRegistry.getFirstOrNull(PushDataProvider.class).getEnableSendToken().getTypedValue();
    }

    @Override
    public void enableSendToken(boolean enable) {
        // Only the off-to-on transition does the extra work; true over true, or any false, skips
        // straight to the store below.
        if (!ServiceRegistry.getFirstOrNull(PushDataProvider.class).getEnableSendToken().getTypedValue() && enable) {
            // sending is being switched on: reset the token send time first
            ServiceRegistry.getFirstOrNull(GcmTokenUploader.class).resetTokenSendTime();
            AppController.getInstance().loadBuzzFeed(BaseApplication.getInstance(), true, 101);
        }
        ServiceRegistry.getFirstOrNull(PushDataProvider.class).getEnableSendToken().setValue(enable);
    }
}
