/*
 * Base holder for action cells: subclasses assign backgroundView and titleView, and bind copies an
 * ActionItem's background, text, tint, colour and size onto them. A view left null is skipped by
 * the safe calls.
 */
package com.ss.android.detailaction

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.utils.kit.string.StringUtils

abstract class BaseActionViewHolder : RecyclerView.ViewHolder {
    var backgroundView: View? = null
    var titleView: TextView? = null
    val resources: Resources = itemView.resources

    constructor(itemView: View) : super(itemView)

    /**
     * Title text comes from textRes when it is positive, otherwise from a non-empty description;
     * with neither, the title is hidden with GONE, so it takes no space. A backgroundRes of zero
     * removes the background.
     */
    open fun bind(item: ActionItem) {
        backgroundView?.setBackgroundResource(item.backgroundRes)
        if (item.textRes > 0) {
            titleView?.setText(item.textRes)
            titleView?.visibility = View.VISIBLE
        } else if (!StringUtils.isEmpty(item.description)) {
            titleView?.text = item.description
            titleView?.visibility = View.VISIBLE
        } else {
            titleView?.visibility = View.GONE
        }
        if (item.iconTintRes > 0) {
            (backgroundView as? ImageView)?.setColorFilter(resources.getColor(item.iconTintRes))
        }
        titleView?.setTextColor(resources.getColor(if (item.textColorRes > 0) item.textColorRes else R.color.f_))
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        if (item.textSizeRes > 0) titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(item.textSizeRes))
    }
}
