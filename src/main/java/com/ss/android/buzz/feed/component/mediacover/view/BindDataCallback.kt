package com.ss.android.buzz.feed.component.mediacover.view

import android.view.View
import com.ss.android.buzz.BzImage

/**
 * Told by the cover loader whether a single gallery image had to be cut to fit; a cut image shows
 * the cover's "view full post" hint.
 */
class BindDataCallback(private val item: ImageMultiImageViewItem, private val image: BzImage) : (Boolean) -> Unit {
    override fun invoke(isCut: Boolean) {
        item.galleryCoverView?.setViewFullPostVisibility(if (isCut) View.VISIBLE else View.GONE)
    }
}
