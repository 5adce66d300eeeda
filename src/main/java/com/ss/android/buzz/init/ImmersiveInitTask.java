/*
 * On stop, installs into the registered NavigationController a fragment filter that accepts
 * profile-event fragments, plus an activity filter. Each registry lookup is separate, and every
 * stop call creates a new pair of filter objects.
 */
package com.ss.android.buzz.init;

import com.bytedance.i18n.business.framework.init.service.NavigationController;
import com.bytedance.i18n.business.framework.init.service.ShutdownTask;
import com.bytedance.i18n.cache.ServiceRegistry;

public final class ImmersiveInitTask implements ShutdownTask {
    @Override // com.bytedance.i18n.business.framework.init.service.ShutdownTask
    public final void stop() {
        ServiceRegistry.getFirstOrNull(NavigationController.class).setFragmentFilter(new NativeProfileFragmentFilter());
        ServiceRegistry.getFirstOrNull(NavigationController.class).setActivityFilter(new ActivityFilterImpl());
    }
}
