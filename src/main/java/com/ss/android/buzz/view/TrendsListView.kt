/*
 * Renders one row of a trending-words list from a BuzzHotWordsData item: a rank number or rising
 * image, the text, an optional tag icon and the heat value. The row layout is inflated into the
 * view once at construction. bindItem can then be called again for each new item, because every
 * visibility it touches is set on each call.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.buzz.share.lite.R

import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class TrendsListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The first color marks the top three positions and the second marks the rest.
     */
    private val rankTopColor = Color.parseColor("#ff5e00")
    private val rankOtherColor = Color.parseColor("#ffaa00")

    init {
        View.inflate(context, R.layout.kf, this)
    }

    fun bindItem(
        topTypeFace: Typeface?,
        otherTypeFace: Typeface?,
        item: BuzzHotWordsData,
        index: Int,
        isHomeTab: Boolean
    ) {
        // For a non-rising item the number shown is index + 1, in the top typeface and color for
        // index 0 to 2. For example, index 2 shows 3 in rankTopColor and index 3 shows 4 in
        // rankOtherColor. INVISIBLE rather than GONE keeps the hidden view's space.
        if (!item.isRise) {
            if (index < 3) {
                findViewById<SSTextView>(R.id.tv_sequence)!!.typeface = topTypeFace
                findViewById<SSTextView>(R.id.tv_sequence)!!.setTextColor(rankTopColor)
            } else {
                findViewById<SSTextView>(R.id.tv_sequence)!!.typeface = otherTypeFace
                findViewById<SSTextView>(R.id.tv_sequence)!!.setTextColor(rankOtherColor)
            }
            findViewById<SSTextView>(R.id.tv_sequence)!!.text = (index + 1).toString()
            findViewById<SSImageView>(R.id.iv_sequence)!!.visibility = View.INVISIBLE
            findViewById<SSTextView>(R.id.tv_sequence)!!.visibility = View.VISIBLE
        } else {
            findViewById<SSImageView>(R.id.iv_sequence)!!.visibility = View.VISIBLE
            findViewById<SSTextView>(R.id.tv_sequence)!!.visibility = View.INVISIBLE
        }
        // Outside the home tab, both rank views are removed, overriding the choice above.
        if (!isHomeTab) {
            findViewById<SSTextView>(R.id.tv_sequence)!!.visibility = View.GONE
            findViewById<SSImageView>(R.id.iv_sequence)!!.visibility = View.GONE
        }

        findViewById<SSTextView>(R.id.tv_content)!!.text = item.text

        // Tags 1 to 3 each select an icon; any other tag hides the icon and clears its image.
        when (item.tag) {
            1 -> {
                rootView.findViewById<SSImageView>(R.id.iv_type_icon)!!.visibility = View.VISIBLE
                rootView.findViewById<SSImageView>(R.id.iv_type_icon)!!
                    .setImageResource(R.drawable.zq)
            }
            2 -> {
                rootView.findViewById<SSImageView>(R.id.iv_type_icon)!!.visibility = View.VISIBLE
                rootView.findViewById<SSImageView>(R.id.iv_type_icon)!!
                    .setImageResource(R.drawable.wh)
            }
            3 -> {
                rootView.findViewById<SSImageView>(R.id.iv_type_icon)!!.visibility = View.VISIBLE
                rootView.findViewById<SSImageView>(R.id.iv_type_icon)!!
                    .setImageResource(R.drawable.zw)
            }

            else -> {
                rootView.findViewById<SSImageView>(R.id.iv_type_icon)!!.visibility = View.GONE
                rootView.findViewById<SSImageView>(R.id.iv_type_icon)!!.setImageDrawable(null)
            }
        }

        // A null heat leaves the text null; otherwise the text is the heat followed by a trailing
        // space.
        findViewById<SSTextView>(R.id.tv_hot_value)!!.text = item.heat?.let { "$it " }
    }
}
