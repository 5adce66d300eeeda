/*
 * Inflates a title row and, on each bind, copies the TitleState's title into the row's title
 * TextView.
 */
package com.ss.android.buzz.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.search.model.SearchState
import me.drakeet.multitype.ItemViewBinder

class TitleViewBinder : ItemViewBinder<SearchState.TitleState, TitleViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        val view = inflater.inflate(R.layout.im, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: TitleViewHolder, data: SearchState.TitleState) {
        val title = data.title
        // The !! throws NullPointerException if the inflated layout has no view with this id.
        holder.view.findViewById<TextView>(R.id.title)!!.apply {
            text = title
        }
    }
}
