/*
 * Binds an action cell whose icon is an ImageView, taking its image from the first usable of three
 * sources: a URL, a resource id, or the item's drawable.
 */
package com.ss.android.detailaction

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.buzz.share.lite.R

import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager

class ImageActionViewHolder(itemView: View) : BaseActionViewHolder(itemView) {

    init {
        backgroundView = itemView.findViewById<View>(R.id.icon) as ImageView
        titleView = itemView.findViewById<View>(R.id.text) as TextView
    }

    override fun bind(item: ActionItem) {
        super.bind(item)
        val icon = backgroundView as? ImageView ?: return
        // The title doubles as the image URL; when it is present the image loads from it, with the
        // item icon as placeholder, and nothing else runs.
        val url = item.title
        if (url.isNullOrEmpty().not()) {
            val loader = ImageLoaderServiceManager.getDefaultLoader().with(icon)
            loader
                .loadUrl(url)
                .setPlaceholder(item.icon).asBitmap()
                .intoWithParams(icon, null)
            return
        }

        // Otherwise badgeCount serves as a drawable resource id when it is positive.
        val iconResId = item.badgeCount
        if (iconResId != null && iconResId > 0) {
            (backgroundView as? ImageView)?.setImageResource(iconResId)
        } else {
            icon.setImageDrawable(item.icon)
        }
    }
}
