/*
 * Empty interface with no methods, implemented by AppBrandInstallableImpl.
 */
package com.bytedance.i18n.appbrandservice;

public interface AppBrandInstallable {}
