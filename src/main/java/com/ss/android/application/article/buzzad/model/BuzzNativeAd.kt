/*
 * Wraps an ad-SDK native ad as a delegating model. It starts with its own BaseNativeAd as the
 * proxy. bindProxy swaps in a real ad once, and release puts the default back and cancels the job.
 * bindCommonData copies server fields from AdData and builds adRenderer through the first
 * registered AdFactory. Slot event params are built once from log_pb and impr_id, then merged into
 * the show params, and logShow sends at most one show event. The companion helpers reach
 * BuzzAdServices only through the carrier, which exists only when the proxy is an InhouseNativeAd.
 */
package com.ss.android.application.article.buzzad.model

import com.bytedance.ad.symphony.ad.base.BaseAd
import com.bytedance.ad.symphony.ad.model.BaseNativeAd
import com.bytedance.ad.symphony.ad.nativead.NativeAd
import com.bytedance.ad.symphony.event.AdShowLogger
import com.bytedance.ad.symphony.provider.config.EmptyProviderConfig
import com.bytedance.ad.symphony.provider.config.PlacementConfig
import com.bytedance.ad.symphony.provider.config.ProviderConfig
import com.bytedance.ad.symphony.util.CollectionUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.ad.model.ad.AdRenderer
import com.ss.android.application.article.ad.model.data.DelegatingAdModel
import com.ss.android.application.article.ad.model.data.EmptyAdInfo
import com.ss.android.application.article.ad.model.ad.InhouseNativeAd
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.application.article.ad.AdFactory
import com.ss.android.framework.statistic.event2.EventParamsBuilder
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.kit.string.StringUtils
import kotlinx.coroutines.Job
import java.util.concurrent.ConcurrentHashMap

class BuzzNativeAd() : DelegatingAdModel(), AdCarrier {

    companion object {
        /**
         * Returns false for a null ad or for any proxy that is not an InhouseNativeAd.
         */
        fun isInhouseAd(ad: BuzzNativeAd?): Boolean {
            return (ad != null && ad.proxy is InhouseNativeAd)
        }

        fun isInhouseNativeAd(ad: BuzzNativeAd?): Boolean {
            if (isInhouseAd(ad)) {
                val inhouseAd = ad!!.proxy as InhouseNativeAd
            }
            return false
        }

        /** The page showing the ad resumed: the ad is visible again (told to the ad event reporter). */
        fun reportResume(ad: BuzzNativeAd) {
            // carrier is null unless the proxy is an InhouseNativeAd, and it is passed on as is.
            BuzzAdServices.getSecondaryService().onAdVisibility(ad.carrier, true, ad.adTag)
        }

        /** The ad was tapped (the detail page's ad presenters hand their touches here): told to the ad click listener. */
        fun handleAdAction(ad: BuzzNativeAd?) {
            // Does nothing when the ad or its carrier is null.
            ad?.carrier?.let { BuzzAdServices.getPrimaryService().onAction(it, "click") }
        }
    }

    val adTag = "buzz_native_ad"

    override fun getCarrier() = if (isInhouseAd(this)) proxy as InhouseNativeAd else null

    var reportReasons: List<AdDislikeAndReportReason>? = null

    var dislikeReasons: List<AdDislikeAndReportReason>? = null

    var sdkData: AdSdkData? = null

    var bytedanceAd: AdModel? = null

    var borderColor: String? = null

    var textColor: String? = null

    var adRenderer: AdRenderer? = null

    /**
     * Both configs start empty and are passed to AdFactory in bindCommonData. They must be set
     * before that call to affect the renderer.
     */
    var adConfig: ProviderConfig = EmptyProviderConfig()

    var adPlacement: PlacementConfig = EmptyAdInfo()

    var placement: String = ""

    var statisticParam: EventParams? = EventParams("BuzzNativeAd")

    /**
     * Created on first use. release cancels it, creating it first if it was never touched.
     */
    private val job by lazy { Job() }

    var logPb: String = ""

    var imprId: String = ""

    var labelText: String = ""

    @JvmField
    val adProxy: BaseAd = BaseNativeAd()

    /**
     * Returns the same adProxy instance on every call, which release restores as the proxy.
     */
    override fun createProxy(): NativeAd = adProxy as NativeAd

    var extraParams: MutableMap<String, Any> = mutableMapOf()

    /**
     * Resets the proxy to the built-in adProxy, undoing bindProxy.
     */
    fun release() {
        super.setProxy(adProxy as NativeAd)
        job.cancel()
    }

    /**
     * Once extraParams is non-empty it is returned unchanged. Values are therefore captured on the
     * first call, and later changes to logPb or imprId are not seen. An empty map is replaced by a
     * ConcurrentHashMap holding both ids, which are non-null Strings because that map rejects
     * nulls.
     */
    override fun getSlotEventParams(): Map<String, Any> {
        if (extraParams.isNotEmpty()) {
            return extraParams
        } else {
            extraParams = ConcurrentHashMap(32)
            extraParams["log_pb"] = logPb
            extraParams["impr_id"] = imprId
        }

        return extraParams
    }

    override fun getShowEventParams(): MutableMap<String, Any> {
        // Falls back to fresh params named after the class when statisticParam is null. It then
        // hands these and the slot params to EventParamsBuilder.putCommonParams.
        val params = statisticParam ?: EventParams(javaClass.name)
        return EventParamsBuilder.putCommonParams(params, getSlotEventParams())
    }

    /**
     * True when either list is non-null and non-empty. For example, a null dislike list with an
     * empty report list gives false.
     */
    fun hasDislikeReasons() = if (dislikeReasons == null && reportReasons == null) false
        else if (dislikeReasons == null) reportReasons!!.size > 0
        else if (reportReasons == null) dislikeReasons!!.size > 0
        else dislikeReasons!!.size > 0 || reportReasons!!.size > 0

    /**
     * Reports at most once. After state.enable(), later calls return before sending.
     */
    override fun logShow(tag: String) {
        if (state.enabled) {
            return
        }
        state.enable()
        val params = getShowEventParams()
        // ad_provider_id is added only when an ad response is present.
        if (adResponse != null) {
            params["ad_provider_id"] = adResponse.providerId
        }
        AdShowLogger.log(adResponse, tag, params)
    }

    override fun bindCommonData(adData: AdData?) {
        // The base binding runs first. If adData or its commonData is missing, the error is
        // reported and every field below keeps its earlier value.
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
            // placement takes the first placement type, cast to String.
            if (!CollectionUtils.isEmpty(placementTypes)) {
                placement = placementTypes[0] as String
            }
            // A null bytedanceAd is replaced by an empty AdModel. Any exception in this block is
            // reported rather than thrown, which can leave adRenderer null.
            adRenderer = ServiceRegistry.getFirst(AdFactory::class.java).create(
                BaseApplication.getInstance(),
                adConfig,
                adPlacement,
                bytedanceAd ?: AdModel(),
                placement,
                adResponse?.logExtra
            )
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }
    fun sendShowEvent(isVideo: Boolean, isReceive: Boolean) {
        // The slot name is "draw_ad" for video and "feed_ad" otherwise.
        logSlotReceive(isReceive, if (isVideo) "draw_ad" else "feed_ad")
    }

    /**
     * Ignored once the proxy has been replaced, so only the first bind takes effect. A non-empty
     * InhouseNativeAd label overrides labelText, but a later bindCommonData overwrites it with the
     * AdData label.
     */
    fun bindProxy(proxy: BaseAd, eventTag: String) {
        if (hasReplacedProxy()) {
            return
        }
        super.setProxy(proxy as NativeAd)
        if (proxy is InhouseNativeAd) {
            if (!StringUtils.isEmpty(proxy.label)) {
                labelText = proxy.label
            }
        }
    }
}
