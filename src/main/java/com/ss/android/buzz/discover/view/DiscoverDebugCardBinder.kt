/*
 * Supplies RecyclerView rows for CellBlock items through a multitype ItemViewBinder, picking one
 * of two layouts by AppConfig.isTestMode when the holder is created. In test mode, binding writes
 * the block's cellType into holder_view using a formatted string resource. Otherwise binding
 * leaves the inflated view unchanged.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.buzz.discover.model.CellBlock
import me.drakeet.multitype.ItemViewBinder

class DiscoverDebugCardBinder: ItemViewBinder<CellBlock, DiscoverViewHolder>(){
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DiscoverViewHolder {
      // The mode is read again at bind time, so both checks must agree for holder_view to be found
      // in the test layout.
      return if ( AppConfig.isTestMode) {
          DiscoverViewHolder(
              inflater.inflate(
                  R.layout.n7,
                  parent,
                  false
              )
          )
      } else {
          DiscoverViewHolder(
              inflater.inflate(
                  R.layout.n6,
                  parent,
                  false
              )
          )
        }
    }

    override fun onBindViewHolder(holder: DiscoverViewHolder, model: CellBlock) {
        if (AppConfig.isTestMode) {
            val cellType = model.cellType
            holder.itemView.findViewById<TextView>(R.id.holder_view)?.let {
                // The safe call skips the text update if the layout has no holder_view.
                it.text = holder.itemView.resources.getString(R.string.vh, cellType, "")
            }
        }
    }

}
