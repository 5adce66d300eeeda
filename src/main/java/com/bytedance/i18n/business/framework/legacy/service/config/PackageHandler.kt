/*
 * Implements PackageService as a stub: getStatus always returns 0, setStatus stores nothing, and
 * handlePackage never calls cb.
 */
package com.bytedance.i18n.business.framework.legacy.service.config

class PackageHandler : PackageService {
    override fun getStatus(): Int {
        return 0
    }

    override fun handlePackage(packageName: String, cb: PackageCallback) {
    }

    override fun setStatus(status: Int) {
    }
}
