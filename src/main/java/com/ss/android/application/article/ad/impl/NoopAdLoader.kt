package com.ss.android.application.article.ad.impl

import android.content.Context
import com.bytedance.ad.symphony.ad.model.BaseNativeAd
import com.bytedance.ad.symphony.config.model.AdPlacementConfig
import com.bytedance.ad.symphony.config.model.GlobalAdConfig
import com.ss.android.application.article.ad.model.data.AdEvent
import com.ss.android.application.article.ad.data.model.AdUnit
import com.ss.android.application.article.ad.model.data.PrimaryAdModel
import com.ss.android.application.article.ad.model.data.SecondaryAdModel
import com.ss.android.application.article.ad.AdFactory
import com.ss.android.application.article.buzzad.model.AdModel
import com.ss.android.application.article.buzzad.model.AdVideo
import org.json.JSONObject

class NoopAdLoader : AdFactory {

    /**
     * Satisfies all three ad interfaces with fixed empty values so callers never meet null fields.
     */
    private class NoopAdModel : BaseNativeAd(), PrimaryAdModel, AdUnit,
        SecondaryAdModel {
        override fun buildEvent(
            tag: String?,
            action: String?,
            extra: Map<String, Any>?
        ): AdEvent {
            // Ignores tag, action and extra; each model returns its single prebuilt event on every
            // call.
            return dummyAdEventModel
        }

        /**
         * False and 0L rather than null, though the types allow null.
         */
        override val allowDownload: Boolean?
            get() = false
        /**
         * A new empty list and a new AdVideo are built on every read.
         */
        override val cardList: List<AdModel.ViewableTrace>
            get() = ArrayList()
        override val adMeta: AdVideo
            get() = AdVideo()
        override val expireTime: Long?
            get() = 0L
        override val buttonText: String
            get() = ""
        override val appName: String
            get() = ""
        override val packageName: String
            get() = ""
        override val createTime: Long
            get() = 0L
        override val styleType: Int
            get() = 0
        override val adId: String
            get() = ""
        override val creativeId: String
            get() = ""
        override val logExtra: String
            get() = ""
        override val category: String
            get() = ""
        override val adTitle: String
            get() = ""
        override val url: String
            get() = ""
        override val displayDuration: Long
            get() = 0L
        override val appId: String
            get() = ""
        override val deeplink: String
            get() = ""
        override val iconUrl: String
            get() = ""
        override val coverUrl: String
            get() = ""
        override val priority: Int
            get() = 0
        override val actionLabel: String
            get() = ""
        /**
         * Built once per NoopAdModel when the model is created.
         */
        private val dummyAdEventModel = AdEvent.EventBuilder().build()
    }

    override fun create(
        context: Context,
        adConfig: GlobalAdConfig,
        adPlacement: AdPlacementConfig,
        ad: AdModel,
        placement: String,
        logExtra: JSONObject
    ): AdUnit {
        // Every argument is ignored; each call yields a fresh model.
        return NoopAdModel()
    }
}
