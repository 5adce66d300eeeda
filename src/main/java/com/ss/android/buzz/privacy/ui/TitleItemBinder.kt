/*
 * Shows a PrivacyTextHeaderItem as a plain section header. onCreateViewHolder inflates the header
 * layout and caches its setting_title TextView, and onBindViewHolder copies the item's title into
 * it; the binder keeps no state and handles no clicks.
 */
package com.ss.android.buzz.privacy.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.privacy.model.PrivacyTextHeaderItem
import me.drakeet.multitype.ItemViewBinder

class TitleItemBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
    // Both casts are unchecked, so this binder must only be registered for PrivacyTextHeaderItem.
    val titleViewHolder = holder as TitleViewHolder
    val titleItem = item as PrivacyTextHeaderItem
    titleViewHolder.titleView.text = titleItem.title
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    val root = inflater.inflate(R.layout.s3, parent, false)
    return TitleViewHolder(root)
  }

  class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView = view.findViewById<TextView>(R.id.setting_title)!!
  }
}
