package com.ss.android.dynamic.cricket.share

import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.detailaction.PagePosition

class ShareModel(
    title: String?,
    val shareLink: String,
    val position: PagePosition,
    watermarkText: String? = null
) : BuzzShareBase() {
    /**
     * A mutable property seeded from the constructor argument, so the title can be replaced later.
     */
    var title: String? = title

    // Starts out null; the constructor argument is not stored.
    var watermarkText: String? = null
}
