/*
 * Implements AdFactory by ignoring every input and returning a new NoopAdModel. That placeholder
 * ad is at once a BaseNativeAd, a PrimaryAdModel, the AdModel imported as AdUnit, and a
 * SecondaryAdModel. Its getters return empty strings, zero, false, empty lists or an empty
 * AdVideo. createEvent returns one prebuilt AdEvent per model, whatever the tag, action or extras.
 */
package com.ss.android.application.article.ad.impl

import android.content.Context
import com.bytedance.ad.symphony.ad.model.BaseNativeAd
import com.bytedance.ad.symphony.provider.config.PlacementConfig
import com.bytedance.ad.symphony.provider.config.ProviderConfig
import com.ss.android.application.article.ad.model.data.AdEvent
import com.ss.android.application.article.ad.model.data.AdModel as AdUnit
import com.ss.android.application.article.ad.model.data.PrimaryAdModel
import com.ss.android.application.article.ad.model.data.SecondaryAdModel
import com.ss.android.application.article.ad.AdFactory
import com.ss.android.application.article.buzzad.model.AdModel
import com.ss.android.application.article.buzzad.model.AdVideo
import org.json.JSONObject

class NoopAdLoader : AdFactory {

    /**
     * Placeholder ad with no content; its texts and URLs are empty strings rather than null.
     */
    private class NoopAdModel : BaseNativeAd(), PrimaryAdModel, AdUnit,
        SecondaryAdModel {
        override fun createEvent(
            tag: String?,
            action: String?,
            extra: Map<String, Any>?
        ): AdEvent {
            // Returns the same AdEvent on each call to one model; the tag, action and extras are
            // not stored.
            return dummyAdEventModel
        }

        /**
         * The nullable getters, here and in getGroupId, return false and 0L rather than null.
         */
        override fun getAutoPlay(): Boolean? = false
        /**
         * A new empty list on each call.
         */
        override fun getViewableTraces(): List<AdModel.ViewableTrace> = ArrayList()
        /**
         * A new AdVideo from its no-argument constructor on each call.
         */
        override fun getVideo(): AdVideo = AdVideo()
        override fun getExpireTime(): Long = 0L
        override fun getButtonText(): String = ""
        override fun getAppName(): String = ""
        override fun getPackageName(): String = ""
        override fun getDisplayType(): Int = 0
        override fun getAdId(): Long = 0L
        override fun getLogExtra(): String = ""
        override fun getSource(): String = ""
        override fun getAdLabel(): String = ""
        override fun getOpenUrl(): String = ""
        override fun getWebUrl(): String = ""
        override fun getWebTitle(): String = ""
        override fun getDeepLink(): String = ""
        override fun getIconUrl(): String = ""
        override fun getImageUrl(): String = ""
        override fun getAvatarUrl(): String = ""
        override fun getDownloadUrl(): String = ""
        override fun getFormUrl(): String = ""
        override fun getInterceptFlag(): Int = 0
        override fun getGroupId(): Long? = 0L
        override fun getCallToAction(): String = ""
        /**
         * Built once per NoopAdModel from an empty AdEvent.Builder, when the model is constructed.
         */
        private val dummyAdEventModel = AdEvent.Builder().build()
    }

    /**
     * None of the arguments is read; each call gets its own NoopAdModel.
     */
    override fun create(
        context: Context,
        adConfig: ProviderConfig,
        adPlacement: PlacementConfig,
        ad: AdModel,
        placement: String,
        logExtra: JSONObject
    ): AdUnit {
        return NoopAdModel()
    }
}
