/*
 * Returns the first ShareActionsRepository registered in the service registry.
 */
package com.ss.android.application.article.share.base;

import com.bytedance.i18n.cache.ServiceRegistry;

public final class ShareServiceLocator {

    public static final ShareActionsRepository getRepository() {
        return ServiceRegistry.getFirst(ShareActionsRepository.class);
    }

}
