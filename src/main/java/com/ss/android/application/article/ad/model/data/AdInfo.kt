package com.ss.android.application.article.ad.model.data

import com.bytedance.ad.symphony.provider.config.PlacementConfig

open class AdInfo() : PlacementConfig {

    /** An ad slot whose ad, if any, is the given content. */
    constructor(content: AdData?) : this() {
        this.content = content
    }

    var label: String? = null

    var content: AdData? = null

    @JvmField
    var adId: String? = null

    @JvmField
    var placementType: String? = null

    /**
     * Extensions can attach to AdInfo.Companion.
     */
    companion object {
        /** The part of a placement type before its first '_' ("feed_draw" gives "feed"). */
        @JvmStatic
        fun getPlacementTypePrefix(placementType: String?): String = placementType?.substringBefore('_') ?: ""
    }
}
