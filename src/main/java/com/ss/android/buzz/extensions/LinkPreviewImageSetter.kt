/*
 * Image setter called with the image view for a link preview card: with a thumbnail it loads that
 * image behind the given placeholder, and with none it shows a fixed centered drawable instead.
 */
package com.ss.android.buzz.extensions

import android.widget.ImageView
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadModel
import com.ss.android.buzz.BzImage
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.link.LinkPreviewCardView

internal class LinkPreviewImageSetter(
    private val view: LinkPreviewCardView,
    private val thumb: BzImage?,
    private val placeHolderId: Int
) : (SSImageView) -> Unit {
    override fun invoke(it: SSImageView) {
        // The no-thumbnail branch changes the card's thumbView, not the passed image view, and
        // sets CENTER scaling, which the load branch never resets.
        if (thumb == null) {
            view.thumbView.scaleType = ImageView.ScaleType.CENTER
            view.thumbView.setImageResource(R.drawable.a_q)
        } else {
            it.placeholderRes(placeHolderId).loadModel(thumb)
        }
    }

}
