/*
 * A SchemaRouter for deferred app-link campaign parameters. It parses campaign fields from links
 * into AppSchemaData, caches them in AppController.schemaConfig and reads them back through
 * getRoot. resolve fetches the fields when none are cached and appends them to a UrlBuilder. Other
 * methods add or read query parameters, rewrite detail hosts to cold_boot_detail, and report
 * events. A persisted flag in AppLocalSettingModel records that the deferred link was reported,
 * and isReady reads it back.
 */
package com.ss.android.application.app.schema

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.bytedance.i18n.business.framework.init.service.StartupTimes
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.display.AppLocalSettingModel
import com.ss.android.application.app.push.AppEvents
import com.ss.android.application.app.schema.service.SchemaRouter
import com.ss.android.buzz.router.impl.SchemaRouterHelper
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.app.UrlUtils
import com.ss.android.utils.kit.string.StringUtils
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking

class DeferredAppLinkHandler : SchemaRouter {
    /**
     * 触发事件
     */
    override fun navigate(context: Context?, status: String?, source: String?, openUrl: String?, root: AppSchemaData?, apiFrom: String?) {

        // Builds one event from the arguments and the time since StartupTimes.startTime. Campaign
        // fields are added when root is given, and the event is reported twice: as built and after
        // toV3 conversion.
        val report = AppEvents.DeferredAppLinkEvent()

        with(report) {
            mStatus = status
            mSource = source
            mOpenUrl = openUrl
            mApiFrom = apiFrom
            mTimeAfterStart = System.currentTimeMillis() - StartupTimes.startTime
        }

        root?.let {

            with(report) {
                mCompaignGroupid = it.groupId
                mCompaignChannelId = it.channelId
                mCompaignSearchQuery = it.searchQuery
                mCompaignExtra = it.extra
            }
        }
        EventReporter.report(context, report)
        EventReporter.report(context, report.toV3(null))
    }

    /**
     * 处理schema
     */
    override fun handleUri(uri: Uri?) {
        // The result is cached only when at least one of the six campaign fields is non-empty.
        // fetch_campaging_source alone never triggers caching. A new result overwrites any
        // previous schemaConfig.
        val groupId = StringUtils.getParameterString(uri, "campaign_group_id")
        val channelId = StringUtils.getParameterString(uri, "campaign_channel_id")
        val searchQuery = StringUtils.getParameterString(uri, "campaign_search_query")
        val tag = StringUtils.getParameterString(uri, "campaign_tag")
        val extra = StringUtils.getParameterString(uri, "campaign_extra")
        val jsonExtra = StringUtils.getParameterString(uri, "jsonExtra")
        val fetchSource = uri?.let { StringUtils.getParameterString(it, "fetch_campaging_source") }
        if (!StringUtils.isEmpty(groupId) || !StringUtils.isEmpty(channelId) || !StringUtils.isEmpty(searchQuery)
                || !StringUtils.isEmpty(tag) || !StringUtils.isEmpty(extra) || !StringUtils.isEmpty(jsonExtra)) {
            val result = AppSchemaData().apply {
                this.groupId = groupId
                this.channelId = channelId
                this.searchQuery = searchQuery
                this.tag = tag
                this.extra = extra
                this.jsonExtra = jsonExtra
                this.fetchSource = fetchSource
            }
            AppController.getInstance().schemaConfig = result
            SchemaFacade.reportEvent(FrameworkGlobals.application, "Parse Deferred App Link Params", result.fetchSource,
                    null, result, "")
        }

    }

    /**
     * 是否support campaign参数
     */
    override fun isSupported(source: String?): Boolean {
        // A plain substring test. For example, "a=1&campaign_group_id=5" is true, and null or
        // empty input is false.
        return if (TextUtils.isEmpty(source)) false else source?.contains("campaign_group_id") == true
    }

    /**
     * 标记已上报
     */
    override fun setEnabled(reported: Boolean) {
        // Persists true to the flag that isReady reads.
        AppLocalSettingModel.instance.didReportDeferredAppLink.setValue(true)
    }

    /**
     * 获取已保存的campaign参数
     */
    override fun getRoot(): AppSchemaData? {
        return AppController.getInstance().schemaConfig
    }

    /**
     * 是否已上报
     */
    override fun isReady(): Boolean {
        return AppLocalSettingModel.instance.didReportDeferredAppLink.typedValue
    }

    /**
     * 获取uri的query参数名
     */
    fun getQueryNames(uri: Uri?): Set<String>? {
        // Returns null for a null uri, or when getQueryParameterNames throws, as it does for
        // opaque URIs. The failure is reported either way.
        return if (uri == null) null else try {
            uri.queryParameterNames
        } catch (e: Throwable) {
            ExceptionReporter.reportException(e)
            null
        }
    }

    /**
     * parse uri
     */
    override fun parseUri(queryString: String?): Uri? {
        if (TextUtils.isEmpty(queryString)) {
            return null
        }
        // A placeholder scheme and host make a bare query string parse as a hierarchical URI. For
        // example, "a=1&b=2" then yields getQueryParameter("a") == "1".
        val url = "fakeSchema://fakeHost?" + queryString
        var uri: Uri? = null
        try {
            uri = Uri.parse(url)
        } catch (e: Throwable) {
            ExceptionReporter.reportException(e)
        }

        return uri
    }

    /**
     * uri 是否带有 disbale_route_to_detail_page=1
     */
    override fun canOpen(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }

        // status stays 0 when the parameter is missing or non-numeric, so only the exact value 1
        // returns true.
        var status = 0
        try {
            status = Integer.valueOf(StringUtils.getParameterString(uri, "disbale_route_to_detail_page")).toInt()
        } catch (e: Throwable) {
        }

        return status == 1
    }

    /**
     * 把详情页的 host 换成 cold_boot_detail
     */
    override fun normalize(url: String?): String? {
        if (TextUtils.isEmpty(url)) return url

        var newUrl = url

        try {
            val uri = Uri.parse(newUrl)

            if ("detail" == uri.host) {
                newUrl = newUrl?.replaceFirst("detail", "cold_boot_detail")
            }

            if ("topbuzz/buzz/detail" == uri.host + uri.path) {
                newUrl = newUrl?.replaceFirst("topbuzz/buzz/detail", "cold_boot_detail")
            }
        } catch (e: Throwable) {
            ExceptionReporter.reportException(e)
        }

        return newUrl
    }

    /**
     * 获取campaign参数，保存并添加到builder
     */
    override fun resolve(builder: UrlBuilder?): AppSchemaData? {

        // Without a builder, only the cached root is returned.
        var root = getRoot()

        if (builder == null) {
            return root
        }
        val splashProgressManager = ServiceRegistry.getFirstOrNull(ServiceHost::class.java)
        // A fetch happens only when nothing is cached and the registered ServiceHost exists and is
        // not running. runBlocking blocks the calling thread until each fetch finishes.
        if (root == null && splashProgressManager != null && !splashProgressManager.isRunning()) {
            runBlocking { SchemaRouterHelper.fetchLatestCampaign() }
            if (root == null) {
                val context = BaseApplication.getInstance().baseContext
                val status = !ServiceRegistry.getFirst(ServiceHost::class.java).isRunning()
                // status is read again here. If a campaign was already fetched and the host is now
                // running, nothing more is fetched; otherwise fetchCampaignWithSource is awaited
                // and any result is cached.
                if (SchemaRouterHelper.hasFetchedCampaign && !status) {
                    root = null
                } else {
                    runBlocking {
                        root = SchemaRouterHelper.fetchCampaignWithSource(status, context)
                    }
                }

                root?.let {
                    AppController.getInstance().schemaConfig = it
                }
            }
        }

        // The six campaign fields are always handed to the builder, while media_source is added
        // only when non-empty. The root's fetchSource also becomes the referrer.
        root?.let {
            builder.addParam("campaign_group_id", it.groupId)
            builder.addParam("campaign_channel_id", it.channelId)
            builder.addParam("campaign_search_query", it.searchQuery)
            builder.addParam("campaign_tag", it.tag)
            builder.addParam("campaign_extra", it.extra)
            builder.addParam("jsonExtra", it.jsonExtra)
            if (!TextUtils.isEmpty(it.mediaSource)) {
                builder.addParam("media_source", it.mediaSource)
            }
            SchemaFacade.setReferrer(it.fetchSource)
        }
        return root
    }

    /**
     * 添加 fetch_campaging_source 参数
     */
    override fun getParam(fetchSource: String?, source: String?): String {
        // Appends fetch_campaging_source=source to the URL passed in as fetchSource.
        return UrlUtils.appendParam(fetchSource, "fetch_campaging_source", source)
    }

    /**
     * 添加参数
     */
    override fun getFlagParam(url: String?, appendDisbaleParam: Boolean): String {
        // Appends disbale_route_to_detail_page=1, the marker that canOpen later detects.
        return UrlUtils.appendParam(url, "disbale_route_to_detail_page", "1")
    }

    /**
     * 上报并拼接链接参数
     */
    override fun buildLink(context: Context, url: String, af_siteId: String): String? {
        // After reporting the fetch, the URL passes through the first registered SchemaRouter in
        // this order: getParam, getFlagParam, then normalize. A detail link therefore ends with
        // both parameters added and its host rewritten to cold_boot_detail.
        var url: String? = url
        AppController.getInstance().getCurrentActivity()
        val fe_source = "Fetch Deferred App Link Success"

        SchemaFacade.reportFetchWithSource(context, fe_source, af_siteId, url)

        url = ServiceRegistry.getFirstOrNull(SchemaRouter::class.java)!!.getParam(url, af_siteId)
        url = ServiceRegistry.getFirstOrNull(SchemaRouter::class.java)!!.getFlagParam(url, true)
        url = ServiceRegistry.getFirstOrNull(SchemaRouter::class.java)!!.normalize(url)

        return url
    }

    /**
     * 从 query 字符串中取出以 fetchSource 开头的参数值
     */
    override fun replaceParam(url: String?, fetchSource: String?, afSource: String?): String? {
        // Returns the value of the first '&' segment that starts with fetchSource, skipping one
        // character after the prefix. For example, "a=1&src=web" with "src" gives "web". An empty
        // url, no matching segment, or a segment that is only the prefix all give afSource.
        if (TextUtils.isEmpty(url)) {
            return afSource
        }
        for (s in url!!.split("&")) {
            if (!s.startsWith(fetchSource!!)) {
                continue
            }

            if (TextUtils.isEmpty(s)) {
                return afSource
            }
            return if (s.startsWith(fetchSource) && s.length > fetchSource.length) s.substring(fetchSource.length + 1) else afSource
        }
        return afSource

    }

    /**
     * 获取scheme的query param
     */
    override fun getQueryParam(uri: Uri?, queryParam: String?): String? {
        // Returns null for a null uri, an empty name, or a lookup that throws, such as on an
        // opaque URI.
        if (uri == null || TextUtils.isEmpty(queryParam)) {
            return null
        }
        var ret: String? = null
        try {
            ret = uri.getQueryParameter(queryParam)
        } catch (e: Throwable) {
            ExceptionReporter.reportException(e)

        }
        return ret
    }

    /**
     * 补上url中缺少的参数
     */
    override fun appendUri(url: String?, ref: Uri?): String? {
        var url = url
        if (ref == null || TextUtils.isEmpty(url)) {
            return url
        }
        var refUri: Uri? = null
        try {
            url = URLDecoder.decode(url)
            refUri = Uri.parse(url)
        } catch (e: Throwable) {

        }

        if (refUri == null) {
            return url
        }
        val queryNames = getQueryNames(refUri)
        url = appendParamIfAbsent(url, queryNames, ref, "group_id")
        url = appendParamIfAbsent(url, queryNames, ref, "item_id")
        url = appendParamIfAbsent(url, queryNames, ref, "app_launch_by")
        url = appendParamIfAbsent(url, queryNames, ref, "campaign_group_id")
        url = appendParamIfAbsent(url, queryNames, ref, "campaign_channel_id")
        url = appendParamIfAbsent(url, queryNames, ref, "campaign_search_query")
        url = appendParamIfAbsent(url, queryNames, ref, "campaign_tag")
        url = appendParamIfAbsent(url, queryNames, ref, "campaign_extra")

        return url
    }

    /**
     * 添加
     */
    private fun appendParamIfAbsent(url: String?, queryNames: Set<String>?, ref: Uri, queryParam: String): String? {
        // A null queryNames counts every key as absent.
        var url = url
        if (queryNames != null && queryNames.contains(queryParam)) {
            return url
        }
        val ret = ref.getQueryParameter(queryParam)

        if (!TextUtils.isEmpty(ret)) {
            url = UrlUtils.appendParam(url, queryParam, ret)
        }
        return url
    }
}
