/*
 * Empty final implementation of AppBrandLoadable, adding no state or behavior.
 */
package com.bytedance.i18n.appbrandservice;

public final class AppBrandLoadableImpl implements AppBrandLoadable {}
