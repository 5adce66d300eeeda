/*
 * Binds an action cell that has an icon image, a corner icon and an optional guide title line,
 * setting them after the base class binds.
 */
package com.ss.android.detailaction

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.buzz.share.lite.R

class GuideTitleViewHolder(itemView: View) : BaseActionViewHolder(itemView) {

    var cornerIcon = itemView.findViewById<View>(R.id.corner_icon) as ImageView
    var guideTitle = itemView.findViewById<View>(R.id.guide_title) as TextView

    init {
        backgroundView = itemView.findViewById<View>(R.id.icon) as ImageView
        titleView = itemView.findViewById<View>(R.id.text) as TextView
    }

    override fun bind(item: ActionItem) {
        super.bind(item)
        (backgroundView as? ImageView)?.setImageDrawable(item.icon)
        cornerIcon.setImageDrawable(item.trailingIcon)
        // extraRes is used as a string resource; zero or less hides the line with GONE, so it
        // takes no space.
        if (item.extraRes > 0) {
            guideTitle.setText(item.extraRes)
            guideTitle.visibility = View.VISIBLE
        } else {
            guideTitle.visibility = View.GONE
        }
    }
}
