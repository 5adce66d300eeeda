/*
 * Shows each PrivacyDividerItem as a fixed row in a multitype RecyclerView list: the holder
 * inflates R.layout.ry and looks up its privacy_divider view once, and binding does nothing, so
 * every divider row looks the same.
 */
package com.ss.android.buzz.privacy.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.privacy.model.PrivacyDividerItem
import me.drakeet.multitype.ItemViewBinder

class PrivacyDividerBinder : ItemViewBinder<PrivacyDividerItem, PrivacyDividerBinder.DividerViewHolder>() {

    // The divider has no data to bind
    override fun onBindViewHolder(holder: DividerViewHolder, item: PrivacyDividerItem) {
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DividerViewHolder {
        val root = inflater.inflate(R.layout.ry, parent, false)
        return DividerViewHolder(root)
    }

    class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation throw if R.layout.ry has no privacy_divider view.
         */
        val dividerView: TextView = itemView.findViewById<TextView>(R.id.privacy_divider)!!
    }
}
