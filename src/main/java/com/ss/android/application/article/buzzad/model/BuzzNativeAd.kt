package com.ss.android.application.article.buzzad.model

import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.ad.model.ad.AdRenderer
import com.ss.android.application.article.ad.model.data.DelegatingAdModel
import com.ss.android.application.article.ad.model.data.EmptyAdInfo
import com.ss.android.application.article.ad.model.ad.InhouseNativeAd
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.application.article.ad.AdFactory
import com.ss.android.framework.statistic.ExceptionMonitor
import com.ss.android.framework.statistic.event2.EventParamUtil
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.kit.string.StringUtils
import kotlinx.coroutines.Job
import java.util.concurrent.ConcurrentHashMap

class BuzzNativeAd() : DelegatingAdModel(), AdCarrier {

    companion object {
        fun isInhouseAd(ad: BuzzNativeAd?): Boolean {
            return (ad != null && ad.proxy is InhouseNativeAd)
        }

        fun isInhouseNativeAd(ad: BuzzNativeAd?): Boolean {
            if (isInhouseAd(ad)) {
                val inhouseAd = ad!!.proxy as InhouseNativeAd
            }
            return false
        }
    }

    val adTag = "buzz_native_ad"

    /**
     * Only an in-house proxy acts as the carrier; any other proxy gives null.
     */
    override fun getCarrier() = if (isInhouseAd(this)) proxy as InhouseNativeAd else null

    var reportReasons: List<AdDislikeAndReportReason>? = null

    var dislikeReasons: List<AdDislikeAndReportReason>? = null

    var sdkData: AdSdkData? = null

    var bytedanceAd: AdModel? = null

    var borderColor: String? = null

    var textColor: String? = null

    var adRenderer: AdRenderer? = null

    var adConfig: com.bytedance.ad.symphony.e.a.a_2 = com.bytedance.ad.symphony.e.a.c()

    var adPlacement: com.bytedance.ad.symphony.e.a.b = EmptyAdInfo()

    var placement: String = ""

    var statisticParam: EventParams? = EventParams("BuzzNativeAd")

    private val job by lazy { Job() }

    var logPb: String = ""

    var imprId: String = ""

    var labelText: String = ""

    @JvmField
    val adProxy: com.bytedance.ad.symphony.a.a.c = com.bytedance.ad.symphony.a.a.a_2()

    override fun createProxy(): com.bytedance.ad.symphony.a.a_2 = adProxy as com.bytedance.ad.symphony.a.a_2

    var extraParams: MutableMap<String, Any> = mutableMapOf()

    /**
     * The job is created lazily and used only here, so the first release creates it just to cancel
     * it.
     */
    fun release() {
        super.setProxy(adProxy as com.bytedance.ad.symphony.a.a_2)
        AdData.release()
        job.cancel()
    }

    /**
     * The map is built once. Later calls return it unchanged, so later edits to logPb or imprId
     * are not reflected. A non-empty map set by a caller is returned as is.
     */
    override fun getBasicEventParam(): Map<String, Any> {
        if (extraParams.isNotEmpty()) {
            return extraParams
        } else {
            // ConcurrentHashMap rejects null values; logPb and imprId are non-null Strings.
            extraParams = ConcurrentHashMap(32)
            extraParams["log_pb"] = logPb
            extraParams["impr_id"] = imprId
        }

        return extraParams
    }

    override fun buildShowParams(): MutableMap<String, Any> {
        val params = statisticParam ?: EventParams(javaClass.name)
        return EventParamUtil.parseAdParams(params, getBasicEventParam())
    }

    /**
     * True when either list is non-empty; a null list counts as empty.
     */
    fun hasDislikeReasons() = if (dislikeReasons == null && reportReasons == null) false
        else if (dislikeReasons == null) reportReasons!!.size > 0
        else if (reportReasons == null) dislikeReasons!!.size > 0
        else dislikeReasons!!.size > 0 || reportReasons!!.size > 0

    /**
     * Reports at most once. After state.onDisplayed(), later calls return before sending.
     */
    override fun reportImpression(tag: String) {
        if (state.displayed) {
            return
        }
        state.onDisplayed()
        val params = buildShowParams()
        if (metaData != null) {
            params["ad_provider_id"] = metaData.c
        }
        com.bytedance.ad.symphony.c.b.a(mAdBoard, tag, params)
    }

    /**
     * When common data is missing, the failure is reported and every field keeps its previous
     * value. Any exception during binding goes to ExceptionMonitor and is not thrown.
     */
    override fun bindCommonData(adData: AdData?) {
        super.bindCommonData(adData)
        try {
            if (adData == null || adData.commonData == null) {
                val error = Exception("parse no common_data error!")
                try {
                    ExceptionReporter.report(error)
                } catch (t: Throwable) {
                    // failures while reporting are ignored
                }
                return
            }
            logPb = adData.logPb ?: ""
            imprId = adData.imprId ?: ""
            labelText = adData.label?.text ?: ""
            borderColor = adData.callToActionColor?.border
            textColor = adData.callToActionColor?.text
            reportReasons = adData.reportReasons
            dislikeReasons = adData.dislikeReasons
            sdkData = adData.sdkData
            bytedanceAd = adData.bytedanceAd
            if (!com.bytedance.ad.symphony.util.c.a(mAdBoard.placementTypes)) {
                placement = mAdBoard.placementTypes[0] as String
            }
            adRenderer = com.bytedance.i18n.a.b.b(AdFactory::class.java).create(
                BaseApplication.getInst(),
                adConfig,
                adPlacement,
                bytedanceAd ?: AdModel(),
                placement,
                mAdBoard.logExtra
            )
        } catch (e: Exception) {
            ExceptionMonitor.reportException(e)
        }
    }
    fun sendShowEvent(isVideo: Boolean, isReceive: Boolean) {
        // Video ads are labelled "draw_ad"; all others are labelled "feed_ad".
        reportReceive(isReceive, if (isVideo) "draw_ad" else "feed_ad")
    }

    /**
     * Does nothing when a custom proxy is already set. For an InhouseNativeAd proxy, a non-empty
     * label replaces labelText; otherwise labelText is kept.
     */
    fun bindProxy(proxy: com.bytedance.ad.symphony.a.a.c, eventTag: String) {
        if (hasCustomProxy()) {
            return
        }
        super.setProxy(proxy as com.bytedance.ad.symphony.a.a_2)
        if (proxy is InhouseNativeAd) {
            if (!StringUtils.isEmpty(proxy.label)) {
                labelText = proxy.label
            }
        }
    }
}
