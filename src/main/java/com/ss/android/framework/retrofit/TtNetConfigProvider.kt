/*
 * Provides the network library with its app-level configuration and callbacks: app config, a
 * network config, a request factory, a URL listener and a request event callback. The URL listener
 * appends the common query parameters to URLs. The event callback collects extra JSON details,
 * such as retry indexes, exception names and timing, for each finished request. It then sends a
 * metric and an event through MonitorBridge, with feature flags gating the download-file reports.
 * On an error status it also records domain entries and an http fallback URL in TtNetConfig.
 */
package com.ss.android.framework.retrofit

import android.text.TextUtils
import com.bytedance.common.utility.StringUtils
import com.bytedance.frameworks.baselib.network.http.NetworkRequest
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.business.framework.legacy.service.network.http.RequestResult
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.ttnet.CronetInit
import com.bytedance.ttnet.config.TtNetConfig
import com.bytedance.ttnet.request.TtNetRequest
import com.bytedance.ttnet.utils.TtNetUtils
import com.bytedance.ttnet_wrapper.ApiClientProvider
import com.bytedance.ttnet_wrapper.apiclient.ApiCallbacks
import com.bytedance.ttnet_wrapper.apiclient.ConfigAdapter
import com.bytedance.ttnet_wrapper.apiclient.request.RequestFactory
import com.bytedance.ttnet_wrapper.appinfo.AppInfoCheck
import com.bytedance.ttnet_wrapper.provider.AppScopeDependProvider
import com.bytedance.ttnet_wrapper.provider.ProviderConfig
import com.ss.android.application.app.core.monitor.fps.MonitorBridge
import com.ss.android.config.AppEnvironment
import com.ss.android.framework.app.config.AppCommonConfig
import com.ss.android.framework.retrofit.config.ApiClientConfig
import com.ss.android.network.utils.NetworkUtils2
import com.ss.android.utils.kit.LogConfig
import okhttp3.HttpUrl
import org.json.JSONObject

class TtNetConfigProvider : AppScopeDependProvider {

    override fun getAppConfig(): AppEnvironment = AppCommonConfig.getInstance()

    override fun createNetworkConfig(): ProviderConfig = InterceptorProvider()

    override fun getInterceptorFactory(): AppInfoCheck? = null

    override fun isEnabled(): Boolean = true

    override fun createRequestFactory(): RequestFactory = ApiClientConfig()

    override fun createApiClientCallback() = object : ApiCallbacks.ConfigListener {

        override fun onStart() {
            // Starts the first registered ServiceHost when the client starts.
            ServiceRegistry.getFirstOrNull(ServiceHost::class.java).start()
        }

        override fun buildUrl(url: String, useDefault: Boolean): String {
            // HttpUrl.parse gives null for a URL it cannot parse, so such a URL makes this call
            // throw; useDefault plays no part in the result.
            val builder = HttpUrl.parse(url).newBuilder()
            BaseApiClient.addCommonQueryParams(builder, url, false)
            return builder.toString()
        }

        // Returns the URL unchanged; useDefault and params are ignored.
        override fun formatUrl(url: String, useDefault: Boolean, vararg params: Any?) = url

        override fun onSuccess(url: String, tid: Long, request: NetworkRequest) {
            request as TtNetRequest
        }

        override fun onFailure(url: String, throwable: Throwable, tid: Long, request: NetworkRequest) {
            request as TtNetRequest
        }
    }

    override fun createEventCallback() = object : ApiCallbacks.ConfigCallback {
        override fun onSuccess(beginTime: Long, endTime: Long, url: String, ip: String?, request: NetworkRequest) {
            request as TtNetRequest
            // Inside this block, unqualified names such as ipAddress, retryInfo and isDownloadFile
            // come from the ConfigAdapter wrapping the request.
            with(ConfigAdapter(request)) {
                val ipHolder = arrayOfNulls<String>(1)
                val extraInfo = JSONObject()
                try {
                    // Marks requests whose URL carries the config_retry marker.
                    if (url.contains("&config_retry=b")) {
                        extraInfo.put("log_config_retry", 1)
                    }
                    if (TextUtils.isEmpty(ipHolder[0])) {
                        ipHolder[0] = ipAddress
                        val retryInfo = this.retryInfo
                        // Only positive retry indexes are recorded, so a first attempt with index
                        // 0 adds nothing.
                        if (retryInfo != null) {
                            if (retryInfo.index > 0) {
                                extraInfo.put("index", retryInfo.index)
                            }
                            if (retryInfo.httpIndex > 0) {
                                extraInfo.put("httpIndex", retryInfo.httpIndex)
                            }
                        }
                    }
                } catch (_Ignored: Throwable) {
                }
                // The timing data is added even if filling extraInfo above threw partway.
                NetworkUtils2.putRequestTiming(this, ApiClientProvider.getApiClient(), extraInfo)

                // Non-download requests are always reported; download requests are reported only
                // while the downloadFileSuccess flag is on. The status is passed as a fixed 200.
                if (!isDownloadFile || MonitorBridge.isEnabled("downloadFileSuccess")) {
                    MonitorBridge.reportEvent(
                        beginTime,
                        endTime,
                        url,
                        ipAddress,
                        ip,
                        200,
                        extraInfo
                    )
                }
                RequestResult().retried = true
            }
        }

        override fun onError(beginTime: Long, endTime: Long, url: String, ip: String?, request: NetworkRequest, throwable: Throwable?) {
            request as TtNetRequest
            with(ConfigAdapter(request)) {
                val errorMessage = arrayOfNulls<String>(1)
                // Fills errorMessage[0] as a side output and returns the code used for the status
                // checks below.
                val errorCode = NetworkUtils2.extractErrorCode(throwable, errorMessage)
                val extraInfo = JSONObject()
                try {
                    if (throwable != null && !TextUtils.isEmpty(throwable.javaClass.name)) {
                        extraInfo.put("ex_name", throwable.javaClass.name)
                        // This reads as (errorCode == 1 && ex_message_open) ||
                        // debug_ex_message_open, so with the debug flag on, messages are added for
                        // any code, for example 500.
                        if (errorCode == 1 && MonitorBridge.isEnabled("ex_message_open") ||
                            MonitorBridge.isEnabled("debug_ex_message_open")
                        ) {
                            val message = TtNetUtils.getExceptionMessage(throwable)
                            if (!TextUtils.isEmpty(message)) {
                                extraInfo.put("ex_message", message)
                            }
                            val cronetInitExceptionMsg = CronetInit.initExceptionMessage
                            if (!TextUtils.isEmpty(cronetInitExceptionMsg)) {
                                extraInfo.put("cronet_init_ex_message", cronetInitExceptionMsg)
                            }
                        }
                    }
                    val retryInfo = this.retryInfo
                    // Retry indexes are added only when no IP address is known, and only when they
                    // are positive.
                    if (TextUtils.isEmpty(ipAddress) && retryInfo != null) {
                        if (retryInfo.index > 0) {
                            extraInfo.put("index", retryInfo.index)
                        }
                        if (retryInfo.httpIndex > 0) {
                            extraInfo.put("httpIndex", retryInfo.httpIndex)
                        }
                    }
                } catch (t: Throwable) {
                    // ignored
                }
                NetworkUtils2.putRequestTiming(this, ApiClientProvider.getApiClient(), extraInfo)
                // Runs for any code outside 200..399: 404 and 0 qualify, 302 does not.
                if (errorCode >= 400 || errorCode < 200) {
                    if (LogConfig.isLoggable()) {
                        throwable?.message
                    }
                    val sAppContext = ApiClientProvider.sAppContext
                    val config = TtNetConfig.getInstance(sAppContext)

                    if (!StringUtils.isEmpty(url)) {
                        try {
                            val uri = UrlUtils.parseUri(url)
                            val domainConfig = config.domainConfig
                            if (domainConfig != null) {
                                // A null URI, or a domain map that is null, counts as not
                                // contained.
                                val contains = if (uri != null) {
                                    domainConfig.domains?.containsKey(uri.host) ?: false
                                } else {
                                    false
                                }
                                // Only hosts already listed in the domain config are added again
                                // under the config's store key.
                                if (contains) {
                                    domainConfig.addDomain(config.storeKey, uri)
                                }
                            }
                            if (url.startsWith("https")) {
                                config.addFallbackUrl(url.replaceFirst("https", "http"))
                            }
                        } catch (th: Throwable) {
                            // ignored
                        }
                    }
                }

                // For downloads, the metric and the event each depend on their own flag; for other
                // requests, both are always sent.
                if (isDownloadFile) {
                    if (MonitorBridge.isEnabled("downloadFileError")) {
                        MonitorBridge.reportMetric(beginTime, endTime, url, ipAddress, ip, errorCode, extraInfo)
                    }
                    if (MonitorBridge.isEnabled("downloadFileSuccess")) {
                        MonitorBridge.reportEvent(beginTime, endTime, url, ipAddress, ip, errorCode, extraInfo)
                    }
                } else {
                    MonitorBridge.reportMetric(beginTime, endTime, url, ipAddress, ip, errorCode, extraInfo)
                    MonitorBridge.reportEvent(
                        beginTime, endTime, url, ipAddress, ip, errorCode, extraInfo
                    )
                }
                // Marked as retried only when retryInfo is a NetRequestConfig whose isEnabled is
                // true.
                RequestResult().retried = retryInfo is NetRequestConfig && (retryInfo as NetRequestConfig).isEnabled
            }
        }
    }

    /**
     * The response callback overrides nothing, so only the interface defaults apply.
     */
    override fun createNoopListener(): ApiCallbacks.ResponseCallback = object : ApiCallbacks.ResponseCallback {}
}
