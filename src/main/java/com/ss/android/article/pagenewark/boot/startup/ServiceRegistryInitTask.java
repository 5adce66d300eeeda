/*
 * Init task whose only job is calling init on the FrameworkServices found in ServiceRegistry when
 * the application starts; stage notifications are ignored.
 */
package com.ss.android.article.pagenewark.boot.startup;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.FrameworkServices;
import com.bytedance.i18n.business.framework.init.service.InitTask;
import com.bytedance.i18n.cache.ServiceRegistry;

public final class ServiceRegistryInitTask implements InitTask {
    @Override // com.bytedance.i18n.business.framework.init.service.InitTask
    public void onApplicationInit(Application application) {
        ((FrameworkServices) ServiceRegistry.getFirstOrNull(FrameworkServices.class)).init();
    }

    /**
     * Does nothing for any stage, including null.
     */
    @Override // com.bytedance.i18n.business.framework.init.service.InitTask
    public void onStage(String stage) {
    }
}
