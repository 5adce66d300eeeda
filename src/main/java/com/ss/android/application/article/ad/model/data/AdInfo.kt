package com.ss.android.application.article.ad.model.data

class AdInfo {

    var label: String? = null

    var content: AdData? = null

    /**
     * Empty companion exists so extensions can attach to AdInfo.Companion.
     */
    companion object
}
