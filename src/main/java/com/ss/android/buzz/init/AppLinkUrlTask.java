/*
 * Consumes a one-shot settings flag on clear. When needFetchFacebookDeeplink is true, it is set to
 * false and the video quality service is reset. A second clear then does nothing until something
 * sets the flag again.
 */
package com.ss.android.buzz.init;

import com.bytedance.i18n.business.framework.init.service.Clearable;
import com.bytedance.i18n.business.video.facade.service.quality2.VideoQualityService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.settings.GlobalSettings;

public final class AppLinkUrlTask implements Clearable {
    public final String appLinkUrlKey = "com.facebook.platform.APPLINK_NATIVE_URL";

    @Override // com.bytedance.i18n.business.framework.init.service.Clearable
    public final void clear() {
        if (GlobalSettings.getInstance().needFetchFacebookDeeplink.getTypedValue()) {
            GlobalSettings.getInstance().needFetchFacebookDeeplink.setValue(Boolean.FALSE);
            ServiceRegistry.getFirst(VideoQualityService.class).reset();
        }
    }
}
