/*
 * Empty final implementation of AppBrandInstallable, adding no state or behavior.
 */
package com.bytedance.i18n.appbrandservice;

public final class AppBrandInstallableImpl implements AppBrandInstallable {}
