/*
 * A cycling banner pager that keeps the base pager's behaviour and only sets how each banner image
 * is loaded.
 */
package com.ss.android.buzz.profile.view

import android.content.Context
import android.util.AttributeSet

import app.buzz.share.lite.R

import com.ss.android.application.app.cycleviewpager.BaseCycleViewPager
import com.ss.android.uilib.base.SSImageView

class ProfileBannerViewPager : BaseCycleViewPager {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun loadImage(url: String, imageView: SSImageView) {
        // The placeholder resource is set in the same chain before loading the url.
        imageView.placeholderRes(R.drawable.a5_).load(url)
    }
}
