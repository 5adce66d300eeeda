/*
 * Creates a UGC panel for a context and content view, returning a UgcCallback for completion; a
 * shared holder instance is exposed as an interface constant.
 */
package com.ss.android.application.ugc;

import android.content.Context;
import android.view.View;

/**
 * factory for creating ugc panel
 */
public interface UgcPanelFactory {
    PanelFactoryHolder holder = PanelFactoryHolder.instance;

    /**
     * Create ugc panel
     */
    UgcCallback createPanel(Context activity, View contentLayer);

    final class PanelFactoryHolder {
        public static final PanelFactoryHolder instance = new PanelFactoryHolder();
    }
}
