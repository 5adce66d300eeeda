package com.bytedance.i18n.business.framework.legacy.service.config

/**
 * Service that handles an app package by name and keeps a status number.
 */
interface PackageService {
    fun getStatus(): Int

    fun setStatus(status: Int)

    fun handlePackage(packageName: String, cb: PackageCallback)
}
