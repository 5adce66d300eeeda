/*
 * RecyclerView that always lays out its items horizontally with a LinearLayoutManager.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class HorizontalRecView(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        RecyclerView(context, attrs, defStyleAttr) {
    var decoration: SimpleLinearDecoration? = null

    init {
        // The manager reads its XML attributes first; the orientation set on the next line
        // overrides any vertical orientation given there.
        val layoutManager = LinearLayoutManager(context, attrs, 0, 0)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        setLayoutManager(layoutManager)
    }
}
