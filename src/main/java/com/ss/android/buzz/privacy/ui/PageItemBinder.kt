/*
 * Shows a PrivacyTitleItem as a row whose tap routes to the item's link through SmartRouter.
 * onCreateViewHolder inflates the row and caches its title view, and onBindViewHolder fills in the
 * title and attaches the click.
 */
package com.ss.android.buzz.privacy.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.privacy.model.PrivacyTitleItem
import com.ss.android.uilib.base.SSTextView
import me.drakeet.multitype.ItemViewBinder

class PageItemBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    val view = inflater.inflate(R.layout.s0, parent, false)
    return PageViewHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
    // Both casts are unchecked, so this binder must only receive PrivacyTitleItem and holders it
    // created.
    val pageViewHolder = holder as PageViewHolder
    val pageItem = item as PrivacyTitleItem
    pageViewHolder.titleView.text = pageItem.title
    // The listener is replaced on each bind, so a recycled row routes to the link of the item it
    // now shows.
    pageViewHolder.itemView.setOnClickListener {
      SmartRouter.buildRoute(pageViewHolder.itemView.context, pageItem.link).open()
    }
  }

  class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: SSTextView = view.findViewById<SSTextView>(R.id.title)!!
  }
}
