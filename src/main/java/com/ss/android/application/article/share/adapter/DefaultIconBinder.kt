/*
 * Implements the image-binding hook as a no-op that leaves the share icon view untouched.
 */
package com.ss.android.application.article.share.adapter

import android.widget.ImageView
import com.ss.android.detailaction.ShareChannel

class DefaultIconBinder: ShareImageBinder {
    override fun bindImage(shareIcon: ImageView, iconType: ShareChannel, index: Int) {

    }
}
