/*
 * Starts the networking stack from a provider of app-scope dependencies. When the provider
 * supplies an app-info checker, init runs it first to set the availability flag. It then hands the
 * provider's depend to TTNetInit and calls tryInitTTNet with the provider's config, listeners and
 * extra config. initialized is set only after that call returns, so an exception leaves it false.
 */
package com.bytedance.ttnet_wrapper;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet_wrapper.appinfo.AppInfoAdapter;
import com.bytedance.ttnet_wrapper.appinfo.AppInfoCheck;
import com.bytedance.ttnet_wrapper.provider.AppScopeDependProvider;

public final class TTNetInitializer implements DynamicFeatureManager {
    public AppScopeDependProvider depend;
    public boolean initialized;
    @Override // com.bytedance.ttnet_wrapper.DynamicFeatureManager
    public final boolean isAvailable() {
        return this.available;
    }

    public boolean available;

    public TTNetInitializer(AppScopeDependProvider depend) {
        this.depend = depend;
    }

    @Override // com.bytedance.ttnet_wrapper.DynamicFeatureManager
    public final void init(Context appCtx) {
        Application app = (Application) appCtx.getApplicationContext();
        AppInfoCheck infoCheck = this.depend.getAppInfoCheck();
        // With no checker, available keeps its earlier value, which is false for a new instance,
        // so isAvailable reports false even after init succeeds.
        if (infoCheck != null) {
            this.available = AppInfoAdapter.registerAppInfo(this.depend.getAppEnvironment(), infoCheck);
        }
        TTNetInit.setTTNetDepend(this.depend.getTTNetDepend());
        TTNetInit.tryInitTTNet(appCtx, app, this.depend.getInitConfig(), this.depend.getEventListener(), this.depend.getDeviceListener(), this.depend.getExtraConfig());
        this.initialized = true;
    }
}
