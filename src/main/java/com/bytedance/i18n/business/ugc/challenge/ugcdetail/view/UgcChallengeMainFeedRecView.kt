/*
 * A MainFeedRecView whose only change is that getPlaceHolderDrawable returns a new
 * PlaceHolderDrawable on each call, so placeholders show the tiled grid. The three constructors
 * pass straight through to the superclass for creation from code or XML.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import com.ss.android.buzz.feed.biz.MainFeedRecView

class UgcChallengeMainFeedRecView : MainFeedRecView {
    override fun getPlaceHolderDrawable(): Drawable {
        return PlaceHolderDrawable()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
