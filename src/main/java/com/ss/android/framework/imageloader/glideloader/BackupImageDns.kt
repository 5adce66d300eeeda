/*
 * Resolves host names for image requests with the system resolver first. Only when that throws
 * UnknownHostException and imageBackupDnsEnabled is set does it fetch an IP list from an HTTP
 * service, keep the IPv4 entries in an in-memory map keyed by host name, and reuse them on later
 * failures. Any failure on the backup path rethrows the original system exception, so callers only
 * see that error.
 */
package com.ss.android.framework.imageloader.glideloader

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.imageloader.base.ImageLoaderOption
import okhttp3.Dns
import org.apache.http.conn.util.InetAddressUtils
import org.json.JSONObject
import java.net.InetAddress
import java.net.UnknownHostException

class BackupImageDns(val option: ImageLoaderOption) : Dns {

    private val tag = "BackupImageDns"

    // Falls back to an HTTP DNS service when the system resolver fails and the option allows it.
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            return Dns.SYSTEM.lookup(hostname)
        } catch (e: UnknownHostException) {
            if (!option.imageBackupDnsEnabled) {
                throw e
            }
            try {
                // Checked before the network call so that repeated failures for the same host can
                // skip another fetch.
                val result = cache[hostname]
                if (result != null && result.size > 0) {
                    return result
                }

                val body = ServiceRegistry.getFirst(HttpClientApi::class.java).fetch("http://203.0.113.1/q?host=$hostname")
                val ips = JSONObject(body).optJSONArray("ips")
                synchronized(this) {
                    // Checked again under the lock because another thread may have filled the
                    // entry while this one was fetching.
                    var result = cache[hostname]
                    if (result != null && result.size > 0) {
                        return result
                    }

                    result = ArrayList()
                    for (i in 0 until ips.length()) {
                        val ip = ips.getString(i)
                        // Entries that are not IPv4 literals are skipped, so getByName only parses
                        // an address and never starts a lookup of its own.
                        if (InetAddressUtils.isIPv4Address(ip)) {
                            result.add(InetAddress.getByName(ip))
                        }
                    }

                    if (result.size <= 0) {
                        throw e
                    }

                    cache[hostname] = result
                    return result
                }
            } catch (e1: Exception) {
                throw e
            }
        }
    }

    private val cache = LinkedHashMap<String, ArrayList<InetAddress>>()
}
