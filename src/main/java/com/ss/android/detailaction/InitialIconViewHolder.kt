/*
 * Binds an action cell that shows the first letter of the item's description over an icon, plus a
 * corner drawable; the letter color is set on every bind.
 */
package com.ss.android.detailaction

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.buzz.share.lite.R

class InitialIconViewHolder(itemView: View) : BaseActionViewHolder(itemView) {

    var iconText = itemView.findViewById<View>(R.id.icon_text) as TextView
    var cornerIcon = itemView.findViewById<View>(R.id.corner_icon) as ImageView

    init {
        backgroundView = itemView.findViewById<View>(R.id.icon) as ImageView
        titleView = itemView.findViewById<View>(R.id.text) as TextView
    }

    override fun bind(item: ActionItem) {
        super.bind(item)
        cornerIcon.setImageDrawable(item.trailingIcon)

        iconText.setTextColor(resources.getColor(R.color.sx))
        // A null or blank description clears iconText; the color is still updated.
        val name = item.description?.trim()
        if (name.isNullOrEmpty()) {
            iconText.text = ""
            return
        }
        // Example: a description of "  bob " trims to "bob" and shows "B"; toUpperCase follows the
        // default locale.
        iconText.text = name[0].toString().toUpperCase()
    }
}
