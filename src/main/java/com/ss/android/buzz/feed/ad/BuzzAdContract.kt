package com.ss.android.buzz.feed.ad

import android.content.Context
import com.bytedance.article.common.impression.ImpressionFrameLayout
import com.ss.android.buzz.feed.ad.item.BuzzAdBundle
import com.ss.android.buzz.feed.ad.view.AdView

/**
 * The detail page's ad: a view that binds one ad bundle and the presenter that drives it.
 */
interface BuzzAdContract {

    interface AdContractView : AdView {
        var presenter: AdContractPresenter

        val ctx: Context

        fun getImpressionView(): ImpressionFrameLayout?

        fun bindAd(data: BuzzAdBundle)

        fun setVisible(visible: Boolean)
    }

    interface AdContractPresenter {
        fun getVideoHelper(): AdVideoHelper?

        fun onResume()

        fun onPause()

        fun reset(visible: Boolean)

        fun bindAd(data: BuzzAdBundle)

        fun handleTouch(visible: Boolean, flag: Boolean): Boolean
    }
}
