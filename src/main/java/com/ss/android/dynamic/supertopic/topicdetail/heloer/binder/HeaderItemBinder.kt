/*
 * Shows a HeloerTitle row by inflating a layout and copying the item's title string into its title
 * text view.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.HeloerTitle
import com.ss.android.uilib.base.SSTextView
import me.drakeet.multitype.ItemViewBinder

class HeaderItemBinder: ItemViewBinder<HeloerTitle, TitleHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleHolder {
        return TitleHolder(inflater.inflate(R.layout.om, parent, false))
    }

    override fun onBindViewHolder(holder: TitleHolder, item: HeloerTitle) {
        holder.root.apply {
            // The !! throws if the inflated layout lacks this id, and a default empty title leaves
            // the text blank.
            findViewById<SSTextView>(R.id.title)!!.text = item.title
        }
    }

}
