/*
 * Holds a plain View built in code, not inflated, that fills the parent's width and is 66 dp tall,
 * converted to whole pixels.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.utils.dipToPx

class SpacerViewHolder(inflater: LayoutInflater, parent: ViewGroup) : MyTeamBaseViewHolder(
    View(parent.context).also {
        /**
         * Plain ViewGroup.LayoutParams are set here; RecyclerView replaces them with its own
         * LayoutParams type when it lays out the holder.
         */
        it.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            66f.dipToPx(it.context).toInt()
        )
    }
) {
}
