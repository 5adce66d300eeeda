package com.ss.android.buzz.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadView
import com.ss.android.buzz.immersive.component.HeadContract

/**
 * The user head of an immersive (dark) card: the feed's user head whose follow button takes the
 * card's focus style. The card presenter hands it the hide curve when the card gains focus and the
 * show curve when it loses it; the vertical head (BuzzDarkVerticalUserHeadView) styles the button.
 */
open class BuzzDarkUserHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BuzzUserHeadView(context, attrs, defStyleAttr), HeadContract.HeadView {

    open fun setFollowStyleIn(interceptor: Interpolator) {
    }

    open fun setFollowStyleOut(interceptor: Interpolator) {
    }

    override fun setHideInterpolator(interpolator: Interpolator) {
        setFollowStyleIn(interpolator)
    }

    override fun setShowInterpolator(interpolator: Interpolator) {
        setFollowStyleOut(interpolator)
    }
}
