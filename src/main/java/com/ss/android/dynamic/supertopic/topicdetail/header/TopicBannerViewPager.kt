/*
 * Cycling banner pager whose only change is how each page image loads: rounded corners and a
 * drawable resource option are set before the URL is loaded.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header

import android.content.Context
import android.util.AttributeSet
import app.buzz.share.lite.R
import com.ss.android.application.app.cycleviewpager.BaseCycleViewPager
import com.ss.android.framework.imageloader.base.ImageLoaderView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils

class TopicBannerViewPager(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
    BaseCycleViewPager(context, attrs, defStyleAttr) {
    override fun loadImage(url: String, imageView: SSImageView) {
        val loader: ImageLoaderView = imageView
        // The 6 dp radius is converted to pixels for the screen's density before it is applied.
        loader.setRadius(ScreenUtils.dpToPx(imageView.context, 6))
            .setIntegerOption(R.drawable.qp)
            .loadUrl(url)
    }
}
