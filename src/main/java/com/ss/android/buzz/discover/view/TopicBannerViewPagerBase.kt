/*
 * Supplies the image loading step for the cycling banner pager, with the three usual view
 * constructors so it can be built in code or inflated from layout XML.
 */
package com.ss.android.buzz.discover.view

import android.content.Context
import android.util.AttributeSet
import app.buzz.share.lite.R
import com.ss.android.application.app.cycleviewpager.BaseCycleViewPager
import com.ss.android.framework.imageloader.base.ImageLoaderView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.utils.dipToPx

class TopicBannerViewPagerBase : BaseCycleViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Each banner image gets a 6 dp radius converted to pixels for the image view's context, and
     * the placeHolderImage drawable is passed through setIntegerOption before the URL load starts.
     */
    override fun loadImage(url: String, imageView: SSImageView) {
        val loaderView: ImageLoaderView = imageView
        val context = imageView.context
        val placeHolderImage = R.drawable.qp
        loaderView.setRadius(6.dipToPx(context))
            .setIntegerOption(placeHolderImage)
            .loadUrl(url)
    }
}
