package com.bytedance.i18n.business.framework.legacy.service.config;

/**
 * Build flags of the app: this is the international build.
 */
public final class AppFlags {
    public static final boolean IS_I18N = true;

    private AppFlags() {
    }
}
