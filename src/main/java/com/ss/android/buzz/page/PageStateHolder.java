/*
 * Holds the PageService found in ServiceRegistry, which may be null when none is registered,
 * together with a VisibilityListener. The listener reads that field only when it is called, so it
 * sees the service even though the field is declared after it.
 */
package com.ss.android.buzz.page;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.uilib.base.page.VisibilityListener;

public final class PageStateHolder {
    public final VisibilityListener pageListener = new VisibilityListener() {
        @Override
        public final void onVisibilityChanged(boolean visible) {
            PageService pageService;
            if (visible) {
                pageService = PageStateHolder.this.service;
            } else {
                pageService = PageStateHolder.this.service;
            }
        }
    };
    public final PageService service = ServiceRegistry.getFirstOrNull(PageService.class);
}
