/*
 * Implements FrameworkServices by looking up each collaborator in ServiceRegistry on every call
 * instead of caching it, so a getter reflects whatever is registered at that moment. init wires
 * the entrance activity class from HeloEntranceService into NavigationController and installs a
 * callback that reports a push status change. The getters forward to PositionProvider, IdProvider,
 * ActivityContainer and NavigationProvider.
 */
package com.ss.android.article.pagenewark.boot.appinit;

import com.bytedance.i18n.business.framework.init.service.ActivityContainer;
import com.bytedance.i18n.business.framework.init.service.ActivityNavigator;
import com.bytedance.i18n.business.framework.init.service.FrameworkServices;
import com.bytedance.i18n.business.framework.init.service.IdProvider;
import com.bytedance.i18n.business.framework.init.service.NavigationController;
import com.bytedance.i18n.business.framework.init.service.NavigationProvider;
import com.bytedance.i18n.business.framework.init.service.PositionHolder;
import com.bytedance.i18n.business.framework.init.service.PositionProvider;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.push.service.PushStatusManager;
import com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService;
import com.bytedance.i18n.cache.ServiceRegistry;

public final class InitServiceProvider implements FrameworkServices {
    /**
     * The activity class must be fetched before setActivityClass; the controller is looked up
     * twice, once for the class and once for the callback.
     */
    @Override // com.bytedance.i18n.business.framework.init.service.FrameworkServices
    public void init() {
        // Init sets the entrance activity class, then posts a task to the navigation controller that
        // reports the push status as changed.
        Class<? extends android.app.Activity> entranceActivityClass = ((HeloEntranceService) ServiceRegistry.getFirstOrNull(HeloEntranceService.class)).getEntranceActivityClass();
        ((NavigationController) ServiceRegistry.getFirstOrNull(NavigationController.class)).setActivityClass(entranceActivityClass);
        ((NavigationController) ServiceRegistry.getFirstOrNull(NavigationController.class)).setCallback(new Runnable() {
            // Runs whenever the controller invokes its callback, always passing true to
            // notifyPushStatusChanged.
            @Override // java.lang.Runnable
            public final void run() {
                ((PushStatusManager) ServiceRegistry.getFirstOrNull(PushStatusManager.class)).notifyPushStatusChanged(true);
            }
        });
    }

    @Override // com.bytedance.i18n.business.framework.init.service.FrameworkServices
    public PositionHolder getPosition() {
        return ((PositionProvider) ServiceRegistry.getFirstOrNull(PositionProvider.class)).getPosition();
    }

    @Override // com.bytedance.i18n.business.framework.init.service.FrameworkServices
    public String getTitle() {
        // The title comes from IdProvider.getId, so this value is the provider's id string as
        // returned.
        return ((IdProvider) ServiceRegistry.getFirstOrNull(IdProvider.class)).getId();
    }

    @Override // com.bytedance.i18n.business.framework.init.service.FrameworkServices
    public ActivityContainer getContainer() {
        return (ActivityContainer) ServiceRegistry.getFirstOrNull(ActivityContainer.class);
    }

    @Override // com.bytedance.i18n.business.framework.init.service.FrameworkServices
    public NavigationProvider getNavigationProvider() {
        return (NavigationProvider) ServiceRegistry.getFirstOrNull(NavigationProvider.class);
    }

    @Override // com.bytedance.i18n.business.framework.init.service.FrameworkServices
    public ActivityNavigator getNavigator() {
        // In debug builds the registered ActivityContainer is returned through the
        // ActivityNavigator cast, bypassing NavigationProvider entirely.
        if (AppConfig.isDebugBuild) {
            return (ActivityNavigator) ServiceRegistry.getFirstOrNull(ActivityContainer.class);
        }
        NavigationProvider navigationProvider = (NavigationProvider) ServiceRegistry.getFirstOrNull(NavigationProvider.class);
        // Only this getter guards against a missing provider; with none registered it returns null
        // rather than calling getNavigator.
        if (navigationProvider == null) {
            return null;
        }
        return navigationProvider.getNavigator();
    }
}
