/*
 * A user-head view that supplies layout c7 through getLayoutResId and adds findCachedView, which
 * remembers child lookups by id in a private map of its own.
 */
package com.ss.android.buzz.feed.component.head.userhead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import java.util.HashMap

open class BuzzUserHeadViewWithVolumeIcon @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, style: Int = 0) : BuzzUserHeadView(context, attr, style), BuzzHeadContract.HeadView {

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A null result counts as a miss, so an id absent from the layout is searched again on
        // each call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private var viewCache: HashMap<Int, View?>? = null
    override fun getLayoutResId(): Int {
        return R.layout.c7
    }


}
