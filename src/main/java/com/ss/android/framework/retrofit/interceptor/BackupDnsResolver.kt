/*
 * Resolves hostnames for OkHttp by trying the system resolver first and, only when it fails with
 * UnknownHostException, asking the network service for backup addresses if the backup DNS setting
 * enables the API. The original exception is rethrown whenever the backup is off, throws, or
 * returns nothing.
 */
package com.ss.android.framework.retrofit.interceptor

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService
import com.bytedance.i18n.business.framework.legacy.service.network.NetworkService
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzSPModel
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

class BackupDnsResolver(val appConfig: NetworkService) : Dns {
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            if (AppConfig.isTestMode &&
                ServiceRegistry.getFirst(AppInfoService::class.java).isDnsFailureForced()
            ) {
                // simulates a failing system lookup
                throw UnknownHostException()
            }
            Dns.SYSTEM.lookup(hostname)
        } catch (e: UnknownHostException) {
            try {
                // Throwing here is caught just below and swallowed, after which the same e is
                // rethrown, so the result matches any other failed backup.
                if (!BuzzSPModel.backupDnsConfig.getSettings().enableApi) {
                    throw e
                }
                val list = appConfig.lookupAddresses(hostname)
                val message = hostname + " backup ip = " + (list?.toString() ?: "no backup ip!")
                // A null or empty list falls through to rethrow the system failure.
                if (list != null && list.isNotEmpty()) {
                    return list
                }
            } catch (ignore: Exception) {
                // ignore backup if error
            }
            throw e
        }
    }
}
