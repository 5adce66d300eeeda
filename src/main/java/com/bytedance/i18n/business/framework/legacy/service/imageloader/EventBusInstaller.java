package com.bytedance.i18n.business.framework.legacy.service.imageloader;

/**
 * Service that installs the app's default EventBus with the registered subscriber indexes.
 */
public interface EventBusInstaller {
    void install();
}
