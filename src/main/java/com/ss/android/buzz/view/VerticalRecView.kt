/*
 * Builds a LinearLayoutManager from its XML attributes and installs it, after forcing vertical
 * orientation, which overrides any orientation attribute. decoration is only stored here and is
 * not added to the list.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class VerticalRecView (
    context: Context,
    attrs: AttributeSet,
    defStyle: Int
) : RecyclerView(context, attrs, defStyle) {


   var linearLayoutManager: LinearLayoutManager? = null
   var decoration: SimpleLinearDecoration? = null

    init {
        linearLayoutManager = LinearLayoutManager(context, attrs, 0, 0)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        layoutManager = linearLayoutManager
    }
}
