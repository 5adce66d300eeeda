package com.bytedance.i18n.business.framework.legacy.service.config

/**
 * Told about a package that a PackageService handled.
 */
interface PackageCallback
