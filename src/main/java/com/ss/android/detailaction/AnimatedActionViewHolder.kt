/*
 * Holds an animated action cell: init finds the icon, background and title views in the item
 * layout, and bind runs the base binding before driving the icon.
 */
package com.ss.android.detailaction

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.buzz.share.lite.R

import com.ss.android.uilib.base.DetailActionItemView

class AnimatedActionViewHolder(itemView: View) : BaseActionViewHolder(itemView) {

    var actionIcon: DetailActionItemView

    init {
        actionIcon = itemView.findViewById<View>(R.id.more_action_icon_with_ani) as DetailActionItemView
        backgroundView = itemView.findViewById<View>(R.id.more_action_icon_with_ani_layout) as ViewGroup
        titleView = itemView.findViewById<View>(R.id.more_action_text) as TextView
    }

    override fun bind(item: ActionItem) {
        super.bind(item)
        // Both drawables are required here; a null background drawable or icon throws.
        actionIcon.animateIconDrawables(item.backgroundDrawable!!, item.icon!!)
        actionIcon.isSelected = item.selected
    }

}
