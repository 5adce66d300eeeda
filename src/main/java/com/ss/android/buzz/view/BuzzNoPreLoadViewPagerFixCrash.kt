/*
 * A view pager that lets a child implementing ScrollConsumer claim a drag: canScroll returns true
 * whenever that child's consumeScroll() does, and otherwise the parent class decides.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ss.android.buzz.audio.widgets.gesture.scroll.view.ScrollConsumer
import com.ss.android.uilib.viewpager.NoPreLoadViewPagerFixCrash

class BuzzNoPreLoadViewPagerFixCrash(context: Context, attrs: AttributeSet?) :
    NoPreLoadViewPagerFixCrash(context, attrs) {

    // Children that consume the scroll themselves keep the pager from taking it over.
    override fun canScroll(view: View?, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // Checked before super, so a consuming child wins even where the default check would
        // return false.
        if (view is ScrollConsumer && view.consumeScroll()) {
            return true
        }
        return super.canScroll(view, checkV, dx, x, y)
    }

    companion object {
        var TAG: String = BuzzNoPreLoadViewPagerFixCrash::class.java.simpleName
    }
}
