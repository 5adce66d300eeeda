/*
 * Empty final implementation of AppBrandCallable, adding no state or behavior.
 */
package com.bytedance.i18n.appbrandservice;

public final class AppBrandCallableImpl implements AppBrandCallable {}
